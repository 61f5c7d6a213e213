package app.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Hilt's ViewWithFragmentC: one per view built with a fragment's context, child of
 * ServiceEntryPoints (the fragment component), whose ViewWithFragmentComponentBuilderEntryPoint
 * needs it.
 */
@ViewScoped
@Subcomponent
public abstract class ViewWithFragmentEntryPoints implements ViewWithFragmentComponent, GeneratedComponent {

  @Subcomponent.Builder
  public interface Builder extends ViewWithFragmentComponentBuilder {
  }

  @Module(subcomponents = ViewWithFragmentEntryPoints.class)
  public interface BuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(Builder builder);
  }
}
