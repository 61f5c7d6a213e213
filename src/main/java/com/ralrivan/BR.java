package com.ralrivan;

/**
 * Ids of the data-binding variables (the data-binding compiler writes this class for each app).
 * The numbers are those the binding classes notify and check.
 */
public class BR {
  public static final int _all = 0;

  public static final int count = 3;

  public static final int errorState = 4;

  public static final int model = 6;

  public static final int refreshing = 8;

  public static final int title = 5;

  public static final int viewModel = 7;
}
