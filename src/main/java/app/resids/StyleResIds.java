/*
 * Holds a single style resource id constant for shared use.
 */
package app.resids;

public abstract class StyleResIds {
    public static final int styleRes = 2131887479;
}
