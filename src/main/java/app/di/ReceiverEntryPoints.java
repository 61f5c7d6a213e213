package app.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.scopes.ViewScoped;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;
/**
 * ReceiverComponent Entry Point.
 */
/*
 * Hilt's ViewC: one per view built in an activity, child of AppEntryPoints.
 */
@ViewScoped
@Subcomponent
public abstract class ReceiverEntryPoints
    implements ViewComponent, GeneratedComponent {
  // ReceiverComponent entry point

  @Subcomponent.Builder
  public interface Builder extends ViewComponentBuilder {
  }

  @Module(subcomponents = ReceiverEntryPoints.class)
  public interface BuilderModule {
    @Binds
    ViewComponentBuilder bind(Builder builder);
  }
}
