/*
 * Holds a mutable static screen name string with the same starting value as ScreenNameAlias.
 */
package app.lanrobex;

public abstract class ScreenNameHolder {
   public static String screenName = "t9.e0";
}
