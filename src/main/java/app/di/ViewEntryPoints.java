package app.di;

/**
 * ViewComponent Entry Point.
 */
public abstract class ViewEntryPoints
    implements Qa.e_2, Ua.c_2.d_2, Xa.a_2 {
  // ViewComponent entry point
}
