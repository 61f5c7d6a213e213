/*
 * Holds a mutable static content name string with the same starting value as ContentNameAlias.
 */
package app.lanrobex;

public abstract class ContentNameHolder {
   public static String contentName = "t9.o";
}
