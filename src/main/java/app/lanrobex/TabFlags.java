/*
 * Feature switch whose isEnabled method always returns true.
 */
package app.lanrobex;

public abstract class TabFlags {
   public static boolean isEnabled() {
      return true;
   }
}
