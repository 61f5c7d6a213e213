package app.di;

/**
 * ReceiverComponent Entry Point.
 */
public abstract class ReceiverEntryPoints
    implements Qa.f_2, Xa.a_2 {
  // ReceiverComponent entry point
}
