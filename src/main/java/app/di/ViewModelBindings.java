/*
 * Registers view models with Hilt's view model factory through two Dagger map multibindings, both
 * keyed by the view model's Class. BindsModule puts each class into the @HiltViewModelMap map as a
 * ViewModel entry, so the factory can build it through its @Inject constructor. KeyModule puts the
 * same Class into the @HiltViewModelMap.KeySet map, which the factory checks first to decide
 * whether a requested class comes from the graph at all. The two modules must list the same
 * classes; map entries match by key alone, so their order in either module has no effect.
 */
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
  /**
   * Private and empty, so the outer class is never instantiated; it only groups the two nested
   * modules, and Dagger reads their annotations without an outer instance.
   */
  private ViewModelBindings() {
  }

  @Module
  public abstract static class BindsModule {
    // period tracker screens the web pages open
    @Binds @IntoMap @ClassKey(app.dortalor.DortaLorPersonalViewModel.class) @HiltViewModelMap
    abstract ViewModel bindDortaLorPersonalViewModel(app.dortalor.DortaLorPersonalViewModel viewModel);

    /**
     * The key is the class literal itself, so a view model from any package can be listed, and
     * renaming or moving the class carries the key along at compile time.
     */
    @Binds @IntoMap @ClassKey(app.symptoms.PersonalWidgetViewModel.class) @HiltViewModelMap
    abstract ViewModel bindPersonalWidgetViewModel(app.symptoms.PersonalWidgetViewModel viewModel);

    /**
     * The package makes no difference: the factory looks up the exact Class the screen asked for,
     * so an entry matches only that class, never a subclass or superclass of it.
     */
    @Binds @IntoMap @ClassKey(calendar.ui.DortaLorCalendarViewModel.class) @HiltViewModelMap
    abstract ViewModel bindDortaLorCalendarViewModel(calendar.ui.DortaLorCalendarViewModel viewModel);

    // web shell and its screens
    @Binds @IntoMap @ClassKey(app.webfragment.DrataRexViewModel.class) @HiltViewModelMap
    abstract ViewModel bindWebfragmentDrataRexViewModel(app.webfragment.DrataRexViewModel viewModel);

    @Binds @IntoMap @ClassKey(app.routes.SplashViewModel.class) @HiltViewModelMap
    abstract ViewModel bindRoutesSplashViewModel(app.routes.SplashViewModel viewModel);

    // the period tracker's homes
    @Binds @IntoMap @ClassKey(app.lanrobex.DortaLorHomeViewModel.class) @HiltViewModelMap
    abstract ViewModel bindLanrobexDortaLorHomeViewModel(app.lanrobex.DortaLorHomeViewModel viewModel);

    @Binds @IntoMap @ClassKey(app.lanrobex.DortaLorHomeViewModel2.class) @HiltViewModelMap
    abstract ViewModel bindLanrobexDortaLorHomeViewModel2(app.lanrobex.DortaLorHomeViewModel2 viewModel);

    @Binds @IntoMap @ClassKey(app.lanrobex.PersonalModeViewModel.class) @HiltViewModelMap
    abstract ViewModel bindLanrobexPersonalModeViewModel(app.lanrobex.PersonalModeViewModel viewModel);

    @Binds @IntoMap @ClassKey(app.dortalor.web.DortaLorViewModel.class) @HiltViewModelMap
    abstract ViewModel bindDortalorWebDortaLorViewModel(app.dortalor.web.DortaLorViewModel viewModel);

    @Binds @IntoMap @ClassKey(app.webscreen.LoginViewModel.class) @HiltViewModelMap
    abstract ViewModel bindWebscreenLoginViewModel(app.webscreen.LoginViewModel viewModel);

    @Binds @IntoMap @ClassKey(app.jaldero.JaldeRoViewModel.class) @HiltViewModelMap
    abstract ViewModel bindJalderoJaldeRoViewModel(app.jaldero.JaldeRoViewModel viewModel);

    @Binds @IntoMap @ClassKey(app.viewmodel2.MainViewModel.class) @HiltViewModelMap
    abstract ViewModel bindViewmodel2MainViewModel(app.viewmodel2.MainViewModel viewModel);

    // the period tracker's web pages
    @Binds @IntoMap @ClassKey(app.webbridge3.WebViewModel.class) @HiltViewModelMap
    abstract ViewModel bindWebbridge3WebViewModel(app.webbridge3.WebViewModel viewModel);

    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.dortalor.join.DortalorJoinViewModel.class) @HiltViewModelMap
    abstract ViewModel bindDortalorJoinViewModel(com.ralrivan.presentation.dortalor.join.DortalorJoinViewModel viewModel);

    @Binds @IntoMap @ClassKey(app.news.NewsViewModel.class) @HiltViewModelMap
    abstract ViewModel bindNewsViewModel(app.news.NewsViewModel viewModel);

    @Binds @IntoMap @ClassKey(wcarebase.ShortsViewModel.class) @HiltViewModelMap
    abstract ViewModel bindShortsViewModel(wcarebase.ShortsViewModel viewModel);

    /**
     * Having an entry here does not share an instance between screens: sharing depends on the
     * screens asking the same ViewModelStoreOwner, whose store keeps the object the factory made
     * the first time.
     */
    @Binds @IntoMap @ClassKey(dortalor.DortaLorSharedViewModel.class) @HiltViewModelMap
    abstract ViewModel bindDortaLorSharedViewModel(dortalor.DortaLorSharedViewModel viewModel);

    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.dortalor.history.DortaLorHistoryViewModel.class) @HiltViewModelMap
    abstract ViewModel bindDortaLorHistoryViewModel(com.ralrivan.presentation.dortalor.history.DortaLorHistoryViewModel viewModel);

    /**
     * This is one of three classes named WebViewModel (app.webbridge3, app.webbridge,
     * app.webview4). Their Class objects differ, so they fill three separate map entries, and the
     * package in each method name keeps the three methods apart.
     */
    @Binds @IntoMap @ClassKey(app.webbridge.WebViewModel.class) @HiltViewModelMap
    abstract ViewModel bindWebbridgeWebViewModel(app.webbridge.WebViewModel viewModel);

    @Binds @IntoMap @ClassKey(app.webview4.WebViewModel.class) @HiltViewModelMap
    abstract ViewModel bindWebview4WebViewModel(app.webview4.WebViewModel viewModel);

    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.web.WebScreenViewModel.class) @HiltViewModelMap
    abstract ViewModel bindWebWebScreenViewModel(com.ralrivan.presentation.web.WebScreenViewModel viewModel);

    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.setting.SettingViewModel.class) @HiltViewModelMap
    abstract ViewModel bindSettingSettingViewModel(com.ralrivan.presentation.setting.SettingViewModel viewModel);

    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.order.OrderPaymentViewModel.class) @HiltViewModelMap
    abstract ViewModel bindOrderOrderPaymentViewModel(com.ralrivan.presentation.order.OrderPaymentViewModel viewModel);

    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.goods.GoodsDetailViewModel.class) @HiltViewModelMap
    abstract ViewModel bindGoodsGoodsDetailViewModel(com.ralrivan.presentation.goods.GoodsDetailViewModel viewModel);

    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.live.LiveViewModel.class) @HiltViewModelMap
    abstract ViewModel bindLiveLiveViewModel(com.ralrivan.presentation.live.LiveViewModel viewModel);

    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.search.SearchViewModel.class) @HiltViewModelMap
    abstract ViewModel bindSearchViewModel(com.ralrivan.presentation.search.SearchViewModel viewModel);

    @Binds @IntoMap @ClassKey(app.theme.ThemeViewModel.class) @HiltViewModelMap
    abstract ViewModel bindThemeViewModel(app.theme.ThemeViewModel viewModel);

    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.norderia.NorderiaViewModel.class) @HiltViewModelMap
    abstract ViewModel bindNorderiaViewModel(com.ralrivan.presentation.norderia.NorderiaViewModel viewModel);

    @Binds @IntoMap @ClassKey(alarm.AlarmSettingViewModel.class) @HiltViewModelMap
    abstract ViewModel bindAlarmSettingViewModel(alarm.AlarmSettingViewModel viewModel);

    /**
     * ShortformViewModel here and ShortFormViewModel below differ in package and letter case, so
     * they are two classes with two keys; a binding for one never serves a request for the other.
     */
    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.shutter.shortform.ShortformViewModel.class) @HiltViewModelMap
    abstract ViewModel bindShutterShortformViewModel(com.ralrivan.presentation.shutter.shortform.ShortformViewModel viewModel);

    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.live.shortform.ShortFormViewModel.class) @HiltViewModelMap
    abstract ViewModel bindShortFormViewModel(com.ralrivan.presentation.live.shortform.ShortFormViewModel viewModel);

    // period tracker (DortaLor)


    @Binds @IntoMap @ClassKey(com.ralrivan.presentation.dortalor.calendar.guide.DortaLorCalendarGuideViewModel.class) @HiltViewModelMap
    abstract ViewModel bindDortaLorCalendarGuideViewModel(com.ralrivan.presentation.dortalor.calendar.guide.DortaLorCalendarGuideViewModel viewModel);

    /**
     * A new entry can go anywhere in the module, since lookup is by key and not by position.
     */
    @Binds @IntoMap @ClassKey(app.widget.viewmodel.WidgetThemeViewModel.class) @HiltViewModelMap
    abstract ViewModel bindWidgetThemeViewModel(app.widget.viewmodel.WidgetThemeViewModel viewModel);

    // notification inbox
    @Binds @IntoMap @ClassKey(telrilor.list.TelriLorViewModel.class) @HiltViewModelMap
    abstract ViewModel bindTelriLorViewModel(telrilor.list.TelriLorViewModel viewModel);
  }

  @Module
  public abstract static class KeyModule {
    // period tracker screens the web pages open
    @Provides @IntoMap @ClassKey(app.dortalor.DortaLorPersonalViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyDortaLorPersonalViewModel() { return true; }

    /**
     * Each key method's name mirrors its bind method, with key in place of bind, so the two lists
     * can be checked against each other line by line.
     */
    @Provides @IntoMap @ClassKey(app.symptoms.PersonalWidgetViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyPersonalWidgetViewModel() { return true; }

    /**
     * Only this key set is read to decide; the ViewModel map is consulted afterwards, in the
     * component built for the one view model being created.
     */
    @Provides @IntoMap @ClassKey(calendar.ui.DortaLorCalendarViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyDortaLorCalendarViewModel() { return true; }

    // web shell and its screens
    @Provides @IntoMap @ClassKey(app.webfragment.DrataRexViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyWebfragmentDrataRexViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.routes.SplashViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyRoutesSplashViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.lanrobex.DortaLorHomeViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyLanrobexDortaLorHomeViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.lanrobex.DortaLorHomeViewModel2.class) @HiltViewModelMap.KeySet
    static boolean keyLanrobexDortaLorHomeViewModel2() { return true; }

    @Provides @IntoMap @ClassKey(app.lanrobex.PersonalModeViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyLanrobexPersonalModeViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.dortalor.web.DortaLorViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyDortalorWebDortaLorViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.webscreen.LoginViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyWebscreenLoginViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.jaldero.JaldeRoViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyJalderoJaldeRoViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.viewmodel2.MainViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyViewmodel2MainViewModel() { return true; }

    // the period tracker's web pages
    @Provides @IntoMap @ClassKey(app.webbridge3.WebViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyWebbridge3WebViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.dortalor.join.DortalorJoinViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyDortalorJoinViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.news.NewsViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyNewsViewModel() { return true; }

    @Provides @IntoMap @ClassKey(wcarebase.ShortsViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyShortsViewModel() { return true; }

    @Provides @IntoMap @ClassKey(dortalor.DortaLorSharedViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyDortaLorSharedViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.dortalor.history.DortaLorHistoryViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyDortaLorHistoryViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.webbridge.WebViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyWebbridgeWebViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.webview4.WebViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyWebview4WebViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.web.WebScreenViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyWebWebScreenViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.setting.SettingViewModel.class) @HiltViewModelMap.KeySet
    static boolean keySettingSettingViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.order.OrderPaymentViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyOrderOrderPaymentViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.goods.GoodsDetailViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyGoodsGoodsDetailViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.live.LiveViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyLiveLiveViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.search.SearchViewModel.class) @HiltViewModelMap.KeySet
    static boolean keySearchViewModel() { return true; }

    @Provides @IntoMap @ClassKey(app.theme.ThemeViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyThemeViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.norderia.NorderiaViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyNorderiaViewModel() { return true; }

    @Provides @IntoMap @ClassKey(alarm.AlarmSettingViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyAlarmSettingViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.shutter.shortform.ShortformViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyShutterShortformViewModel() { return true; }

    @Provides @IntoMap @ClassKey(com.ralrivan.presentation.live.shortform.ShortFormViewModel.class) @HiltViewModelMap.KeySet
    static boolean keyShortFormViewModel() { return true; }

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
