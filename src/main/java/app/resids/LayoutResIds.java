/*
 * Holds a single layout resource id constant for shared use.
 */
package app.resids;

public abstract class LayoutResIds {
    public static final int layoutRes = 2130903390;
}
