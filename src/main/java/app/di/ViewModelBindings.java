package app.di;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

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
    // period tracker (DortaLor)


    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.dortalor.calendar.guide.DortaLorCalendarGuideViewModel.class) @HiltViewModelMap
    abstract ViewModel bindDortaLorCalendarGuideViewModel(com.ralrivan.presentation.dortalor.calendar.guide.DortaLorCalendarGuideViewModel viewModel);

    @Binds @IntoMap @ClassKey(app.widget.viewmodel.WidgetThemeViewModel.class) @HiltViewModelMap
    abstract ViewModel bindWidgetThemeViewModel(app.widget.viewmodel.WidgetThemeViewModel viewModel);

    // notification inbox
    @Binds @IntoMap @ClassKey(telrilor.list.TelriLorViewModel.class) @HiltViewModelMap
    abstract ViewModel bindTelriLorViewModel(telrilor.list.TelriLorViewModel viewModel);
  }

  @Module
  public abstract static class KeyModule {
    // period tracker (DortaLor)


    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.dortalor.calendar.guide.DortaLorCalendarGuideViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyDortaLorCalendarGuideViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.widget.viewmodel.WidgetThemeViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyWidgetThemeViewModel() { return true; }

    // notification inbox
    @Provides @IntoMap @ClassKey(telrilor.list.TelriLorViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyTelriLorViewModel() { return true; }
  }
}
