/*
 * Feature switch whose isEnabled method always returns true.
 */
package app.routes;

public abstract class FeatureFlags {
   public static boolean isEnabled() {
      return true;
   }
}
