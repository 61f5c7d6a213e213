package app.di;

import dagger.Module;

/**
 * The view models HiltViewModelFactory can make (what Hilt writes as X_HiltModules for each
 * {@code @HiltViewModel} class). For a view model X with an {@code @Inject} constructor, add
 * <pre>
 *   // in BindsModule (ViewModelC):
 *   &#64;Binds &#64;IntoMap &#64;ClassKey(X.class) &#64;HiltViewModelMap
 *   abstract ViewModel bindX(X viewModel);
 *   // in KeyModule (ActivityRetainedC):
 *   &#64;Provides &#64;IntoMap &#64;ClassKey(X.class) &#64;HiltViewModelMap.KeySet
 *   static boolean keyX() { return true; }
 * </pre>
 * A screen's {@code by viewModels()} then gets X from the graph; a class missing here falls back to
 * the default factory (no-argument constructor).
 */
public final class ViewModelBindings {
  private ViewModelBindings() {
  }

  @Module
  public abstract static class BindsModule {
  }

  @Module
  public abstract static class KeyModule {
  }
}
