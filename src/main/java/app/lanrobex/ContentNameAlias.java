/*
 * Holds a mutable static content name string with the same starting value as ContentNameHolder.
 */
package app.lanrobex;

public abstract class ContentNameAlias {
   public static String contentName = "t9.o";
}
