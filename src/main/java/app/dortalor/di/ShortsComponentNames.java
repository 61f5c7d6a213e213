package app.dortalor.di;

/**
 * Component name 상수.
 */
public abstract class ShortsComponentNames {
    /**
     * The field is public and not final, so any code can reassign it at runtime.
     */
    public static String componentName = "E9.g";
}
