package app.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.scopes.ServiceScoped;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;
// import app.webbridge.WebBridgeFragmentInjector;

/**
 * FragmentComponent Entry Point.
 */
/*
 * Hilt's ServiceC: one per service, child of AppComponent.
 */
@ServiceScoped
@Subcomponent
public abstract class FragmentEntryPoints
        implements
        // Not in the build yet (each comes back here, with its import, when its screen compiles):
        // implements WebBridgeFragmentInjector,
        ServiceComponent, GeneratedComponent {
    // FragmentComponent entry point

  @Subcomponent.Builder
  public interface Builder extends ServiceComponentBuilder {
  }

  @Module(subcomponents = FragmentEntryPoints.class)
  public interface BuilderModule {
    @Binds
    ServiceComponentBuilder bind(Builder builder);
  }
}
