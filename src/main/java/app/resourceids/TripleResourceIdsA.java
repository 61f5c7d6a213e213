/*
 * Holds three compile-time int constants whose values run consecutively, one apart.
 */
package app.resourceids;

public abstract class TripleResourceIdsA {
  public static final int firstResourceId = 2131230720;

  public static final int secondResourceId = 2131230721;

  public static final int thirdResourceId = 2131230722;
}
