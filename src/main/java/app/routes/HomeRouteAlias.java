/*
 * Holds a mutable static route name string with the same starting value as HomeRouteHolder.
 */
package app.routes;

public abstract class HomeRouteAlias {
   public static String routeName = "t8.z";
}
