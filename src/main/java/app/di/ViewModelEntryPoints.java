package app.di;

/**
 * ViewModelComponent Entry Point.
 */
public abstract class ViewModelEntryPoints
        implements Qa.b_2, Va.a_2.a_3,
        Va.b_2.d_2, Xa.a_2 {
  // ViewModelComponent entry point
}
