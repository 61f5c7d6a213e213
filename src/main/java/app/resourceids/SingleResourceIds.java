/*
 * Holds a single compile-time int constant on an abstract holder class.
 */
package app.resourceids;

public abstract class SingleResourceIds {
  public static final int resourceId = 2131165463;
}
