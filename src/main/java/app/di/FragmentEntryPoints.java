package app.di;

import app.webbridge.WebBridgeFragmentInjector;

/**
 * FragmentComponent Entry Point.
 */
public abstract class FragmentEntryPoints
        implements WebBridgeFragmentInjector,
                   Qa.d_2, Xa.a_2 {
    // FragmentComponent entry point
}
