package app.di;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;
/**
 * ReceiverComponent Entry Point.
 */
public abstract class ReceiverEntryPoints
    implements ViewComponent, GeneratedComponent {
  // ReceiverComponent entry point
}
