/*
 * Holds three compile-time int constants, ascending but not consecutive, on an abstract class.
 */
package app.resourceids;

public abstract class TripleResourceIdsB {
  public static final int firstResourceId = 2131297001;

  public static final int secondResourceId = 2131297223;

  public static final int thirdResourceId = 2131297422;
}
