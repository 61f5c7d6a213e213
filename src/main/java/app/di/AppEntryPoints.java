package app.di;

import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsService;
import app.di2.LocationModule;
import dagger.Binds;
import membership.MembershipInjector;
import telrilor.TelriLorListInjector;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityScoped;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
// import telrilor.list.TelriLorListInjector;
// import app.webfragment.WebFragmentInjector;
// import commonscreen.CommonScreenInjector;
// import app.goodsdetail.GoodsDetailInjector;
// import app.routes.MainActivityInjector;
// import app.onboarding.OnboardingInjector;
// import app.feature.FeatureInjector;
// import app.shortform.web.ShortformWebInjector;
// import app.location.di.LocationTermsInjector;
// import app.web.WebInjector;
// import app.component.ComponentInjector;
// import app.norderia.NorderiaInjector;
// import app.navigation.NavigationInjector;
// import settings.SettingsInjector;
// import alarm.AlarmInjector;
// import app.shortform.ShortformInjector;
// import app.theme.ThemeInjector;
// import calendar.ui.CalendarUiInjector;
// import app.model.ModelInjector;
// import app.symptoms.SymptomsInjector;
// import app.page.PageInjector;
// import app.dortalor.web.DortalorWebInjector;
// import app.webview3.WebView3Injector;
// import app.webbridge3.WebBridge3Injector;
// import app.screen.ScreenInjector;
// import app.news.NewsInjector;
// import app.dortalor.DortalorInjector;
// import app.detail.DetailInjector;
// import app.dortalor.di.ShortsScreenInjector;
// import app.featurescreen.FeatureScreenInjector;
// import app.widget.viewmodel.WidgetInjector;
// import app.lanrobex.HostInjector;
// import app.host.ListInjector;

/**
 * 주입 인터페이스를 모아 구현하는 컴포넌트.
 */
/*
 * Hilt's ActivityC: one per activity, child of ViewModelEntryPoints. Activity injectors go in the
 * implements list (see AppComponent).
 */
@ActivityScoped
@Subcomponent(modules = {ServiceEntryPoints.BuilderModule.class, ReceiverEntryPoints.BuilderModule.class,
    HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
    LocationModule.class})
public abstract class AppEntryPoints
        implements
        // Activity injectors: the interface each activity's *Base casts to (written where the cast's
        // import says, out of the build until the activity compiles); add it here with its screen.
        // The first commit named them here as:
        // implements TelriLorListInjector, WebFragmentInjector, CommonScreenInjector,
        // GoodsDetailInjector, MainActivityInjector, OnboardingInjector,
        // FeatureInjector, ShortformWebInjector, LocationTermsInjector, WebInjector,
        // ComponentInjector, NorderiaInjector, NavigationInjector, SettingsInjector,
        // AlarmInjector, ShortformInjector, ThemeInjector, CalendarUiInjector, ModelInjector,
        // SymptomsInjector,
        // PageInjector, DortalorWebInjector, WebView3Injector, WebBridge3Injector, ScreenInjector,
        // NewsInjector, DortalorInjector, DetailInjector, ShortsScreenInjector,
        // FeatureScreenInjector, WidgetInjector, HostInjector, ListInjector,
        MembershipInjector, TelriLorListInjector,
        // web shell and the web screens it opens
        app.routes.MainActivityInjector, settings.SettingScreenActivityInjector,
        order.OrderPaymentScreenActivityInjector, webpage.WebScreenComponent, webpage.OpenPageComponent,
        goodsdetail.GoodsDetailScreenInjector, onboarding.ServiceGuideInjector,
        app.location.di.LocationTermsInjector, pip.PipInjector,
        search.SearchScreenActivityInjector, norderia.NorderiaDetailActivityInjector,
        commonscreen.CommonScreenInjector, theme.ThemeScreenActivityInjector,
        alarm.AlarmSettingScreenActivityInjector, shortform.LiveShortFormScreenInjector, shortform.ShutterShortFormDetailScreenActivityInjector,
        calendarguide.DortaLorCalendarGuideActivityInjector, calendar.WCareCalendarActivityInjector,
        symptoms.WCareSymptomActivityInjector,
        // the period tracker's homes
        dortalor.DortaLorHomeScreenActivityInjector, webview.WCareNativeNavHomeScreenActivityInjector,
        wcarewidget.WidgetSettingComponent, wcaremodechange.DortaLorModeChangeInjector,
        webbridge.WCareIntroScreenActivityInjector, wcarejoin.DortaLorJoinInjector, wcarenews.DortaLorNewsInjector,
        app.dortalor.di.ShortsScreenInjector, wcaresolution.DortaLorSolutionInjector, wcarehistory.DortaLorHistoryScreenActivityInjector,
        wcaresetting.DortaLorSettingComponent,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {

  @Subcomponent.Builder
  public interface Builder extends ActivityComponentBuilder {
  }

  @Module(subcomponents = AppEntryPoints.class)
  public interface BuilderModule {
    @Binds
    ActivityComponentBuilder bind(Builder builder);
  }

  /** The AppsFlyer client, for code Hilt does not inject (the bottom navigation's view model). */
  public interface AppsFlyerEntryPoint {
    AnalyticsTracker appsFlyerTracker();
  }

  /** Firebase Analytics, for code Hilt does not inject (the bottom navigation's view model). */
  public interface FirebaseEntryPoint {
    FirebaseAnalyticsService firebaseAnalytics();
  }
}
