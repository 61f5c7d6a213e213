package app.di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;
import app.webbridge.WebBridgeFragmentInjector;

/**
 * FragmentComponent Entry Point.
 */
public abstract class FragmentEntryPoints
        implements WebBridgeFragmentInjector,
                   ServiceComponent, GeneratedComponent {
    // FragmentComponent entry point
}
