/*
 * Feature switch whose isEnabled method always returns true.
 */
package app.lanrobex;

public abstract class RouteFlags {
   public static boolean isEnabled() {
      return true;
   }
}
