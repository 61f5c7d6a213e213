/*
 * Declares the Hilt view-model-scoped subcomponent. It installs the view-model factory module and
 * ViewModelBindings.BindsModule and exposes HiltViewModelFactory's entry point. BuilderModule
 * binds its Builder as the ViewModelComponentBuilder, so any parent that installs BuilderModule
 * can create it.
 */
package app.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.scopes.ViewModelScoped;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
/**
 * ViewComponent Entry Point.
 */
/*
 * Hilt's ViewModelC: one per view model made by HiltViewModelFactory, child of
 * ViewModelEntryPoints.
 */
@ViewModelScoped
@Subcomponent(modules = {HiltWrapper_HiltViewModelFactory_ViewModelModule.class, ViewModelBindings.BindsModule.class})
public abstract class ViewEntryPoints
    implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  // ViewComponent entry point

  @Subcomponent.Builder
  public interface Builder extends ViewModelComponentBuilder {
  }

  @Module(subcomponents = ViewEntryPoints.class)
  public interface BuilderModule {
    /**
     * Code that asks for a ViewModelComponentBuilder receives this subcomponent's Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(Builder builder);
  }
}
