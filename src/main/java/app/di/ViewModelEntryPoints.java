/*
 * Declares the Hilt activity-retained subcomponent. It installs the builder modules of
 * AppEntryPoints and ViewEntryPoints, so it can create both as children. It also installs the
 * retained-lifecycle module, the saved-state-handle module and ViewModelBindings.KeyModule, and
 * exposes the activity-builder and retained-lifecycle entry points. Its own BuilderModule binds
 * the Builder as ActivityRetainedComponentBuilder for whichever parent installs that module.
 */
package app.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
/**
 * ViewModelComponent Entry Point.
 */
/*
 * Hilt's ActivityRetainedC: child of AppComponent, parent of AppEntryPoints (activities) and
 * ViewEntryPoints (view models).
 */
@ActivityRetainedScoped
@Subcomponent(modules = {AppEntryPoints.BuilderModule.class, ViewEntryPoints.BuilderModule.class,
    HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
    HiltWrapper_ActivitySavedStateHandleModule.class, ViewModelBindings.KeyModule.class})
public abstract class ViewModelEntryPoints
        implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  // ViewModelComponent entry point

  @Subcomponent.Builder
  public interface Builder extends ActivityRetainedComponentBuilder {
  }

  // Listing the subcomponent here adds ViewModelEntryPoints to the graph of any component that
  // installs this module. The Builder bound below is reachable there only through this
  // declaration.
  @Module(subcomponents = ViewModelEntryPoints.class)
  public interface BuilderModule {
    /**
     * A parent asking for the generic builder type gets this Builder, which is how new retained
     * subcomponents are created.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(Builder builder);
  }
}
