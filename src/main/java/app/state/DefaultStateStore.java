/*
 * Keeps one ModuleProvider, created when the class loads, and returns that same instance on every
 * call.
 */
package app.state;

import kotlin.collections.MapsKt;

public abstract class DefaultStateStore {
    private static final ModuleProvider defaultState = new SerializersModuleImpl(MapsKt.h(), MapsKt.h(), MapsKt.h(), MapsKt.h(), MapsKt.h(), false);

    public static final ModuleProvider getDefaultState() {
        return defaultState;
    }
}
