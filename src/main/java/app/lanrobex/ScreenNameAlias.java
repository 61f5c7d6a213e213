/*
 * Holds a mutable static screen name string with the same starting value as ScreenNameHolder.
 */
package app.lanrobex;

public abstract class ScreenNameAlias {
   public static String screenName = "t9.e0";
}
