/*
 * Holds two compile-time int constants on an abstract holder class.
 */
package app.resourceids;

public abstract class PairResourceIds {
  public static final int firstResourceId = 2131493235;

  public static final int secondResourceId = 2131494260;
}
