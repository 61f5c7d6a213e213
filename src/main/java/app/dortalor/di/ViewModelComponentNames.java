package app.dortalor.di;

/**
 * ViewModel component name 상수.
 */
public abstract class ViewModelComponentNames {
    /**
     * It has the same value as ShortsComponentNames.componentName, but the two fields change
     * independently.
     */
    public static String componentName = "E9.g";
}
