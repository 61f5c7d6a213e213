/*
 * Forwards to DefaultStateStore, so every caller gets its one shared ModuleProvider.
 */
package app.state;

public abstract class DefaultStateHolder {
    public static final ModuleProvider getDefaultState() {
        return DefaultStateStore.getDefaultState();
    }
}
