/*
 * Holds a mutable static route name string with the same starting value as HomeRouteAlias.
 */
package app.routes;

public abstract class HomeRouteHolder {
   public static String routeName = "t8.z";
}
