/*
 * Dagger module for the app graph. Abstract @Binds methods tie each interface to a single
 * implementation class, and static @Provides methods construct objects by hand when a dependent is
 * created. Providers without @Singleton run on every injection, so each caller gets its own
 * object; @Singleton ones are cached for the component's lifetime. The web-shell handlers and the
 * deep-link resolver all take CydaRiaRepository, which is a singleton built at the end of the
 * module, so every handler reads the same route lists.
 */
package app.di;

import android.content.Context;
import android.webkit.CookieManager;

import com.ralrivan.data.datasource.ActiveFlagSource;
import com.ralrivan.data.datasource.AlarmSource;
import com.ralrivan.data.datasource.AppPreferenceDataSourceImpl;
import com.ralrivan.data.datasource.CacheSource;
import com.ralrivan.data.datasource.ConfigSource;
import com.ralrivan.data.datasource.ConnectionSource;
import com.ralrivan.data.datasource.CookieDataSource;
import com.ralrivan.data.datasource.DortaLorDataSourceImpl;
import com.ralrivan.data.datasource.DortaLorHomeDataSourceImpl;
import com.ralrivan.data.datasource.DortaLorPeriodLocalDataSourceImpl;
import com.ralrivan.data.datasource.DortaLorPeriodRemoteDataSourceImpl;
import com.ralrivan.data.datasource.DortaLorTooltipRepositoryImpl;
import com.ralrivan.data.datasource.DortalorSettingsSource;
import com.ralrivan.data.datasource.EnabledFlagSource;
import com.ralrivan.data.datasource.FeatureFlagSource;
import com.ralrivan.data.datasource.FileTransferSource;
import com.ralrivan.data.datasource.FilteredSource;
import com.ralrivan.data.datasource.GoodsDetailRouterFlag;
import com.ralrivan.data.datasource.HomeDataSource;
import com.ralrivan.data.datasource.JaldeRoPreferenceSource;
import com.ralrivan.data.datasource.JaldeRoRemoteDataSource;
import com.ralrivan.data.datasource.LiveShortFormRouterFlag;
import com.ralrivan.data.datasource.LiveUrlConfigSource;
import com.ralrivan.data.datasource.LoggingConfigDataSource;
import com.ralrivan.data.datasource.MarketingLinkDataSource;
import com.ralrivan.data.datasource.MenuSource;
import com.ralrivan.data.datasource.NorderiaRouterFlagImpl;
import com.ralrivan.data.datasource.OrderLogRemoteDataSource;
import com.ralrivan.data.datasource.PeriodDataSource;
import com.ralrivan.data.datasource.PersonalModeDataSourceImpl;
import com.ralrivan.data.datasource.PersonalModeSource;
import com.ralrivan.data.datasource.ReadySource;
import com.ralrivan.data.datasource.ReadyStateSource;
import com.ralrivan.data.datasource.RouterFlagDataSource;
import com.ralrivan.data.datasource.SearchRouterFeatureImpl;
import com.ralrivan.data.datasource.SessionStore;
import com.ralrivan.data.datasource.ShortFormRouterFeatureImpl;
import com.ralrivan.data.datasource.StatusSource;
import com.ralrivan.data.datasource.StreamSource;
import com.ralrivan.data.datasource.ThemeRouterFeatureImpl;
import com.ralrivan.data.datasource.ToggleSource;
import com.ralrivan.data.datasource.TokenSource;
import com.ralrivan.data.datasource.UploadDataSourceImpl;
import com.ralrivan.data.datasource.VisibilityFlagSource;
import com.ralrivan.data.repository.ActiveRepository;
import com.ralrivan.data.repository.ActivityRepositoryImpl;
import com.ralrivan.data.repository.ApiRepository;
import com.ralrivan.data.repository.AppConfigRepositoryImpl;
import com.ralrivan.data.repository.AppInfoRepositoryImpl;
import com.ralrivan.data.repository.AuthRepository;
import com.ralrivan.data.repository.CacheRepository;
import com.ralrivan.data.repository.CalendarRepository;
import com.ralrivan.data.repository.ConfigFlagRepositoryImpl;
import com.ralrivan.data.repository.ConfigRepository;
import com.ralrivan.data.repository.ConnectionRepository;
import com.ralrivan.data.repository.DeepLinkRepositoryImpl;
import com.ralrivan.data.repository.DortaLorHomeRepositoryImpl;
import com.ralrivan.data.repository.DortaLorPeriodRepositoryImpl;
import com.ralrivan.data.repository.DortaLorRepositoryImpl;
import com.ralrivan.data.repository.DortaLorUploadRepositoryImpl;
import com.ralrivan.data.repository.DortalorRepository;
import com.ralrivan.data.repository.FeatureFlagRepositoryImpl;
import com.ralrivan.data.repository.FlagRepository;
import com.ralrivan.data.repository.GoodsDetailRepositoryImpl;
import com.ralrivan.data.repository.HomeRepository;
import com.ralrivan.data.repository.JaldeRoRepositoryImpl;
import com.ralrivan.data.repository.LocationRepository;
import com.ralrivan.data.repository.LocationRepositoryImpl;
import com.ralrivan.data.repository.LoginStateRepositoryImpl;
import com.ralrivan.data.repository.MarkerRepository;
import com.ralrivan.data.repository.NativeStorageRepositoryImpl;
import com.ralrivan.data.repository.NoticeRepository;
import com.ralrivan.data.repository.OrderLogRepositoryImpl;
import com.ralrivan.data.repository.ReadinessRepositoryImpl;
import com.ralrivan.data.repository.ReadyRepository;
import com.ralrivan.data.repository.SignRepository;
import com.ralrivan.data.repository.StatusRepositoryImpl;
import com.ralrivan.data.repository.SwitchRepository;
import com.ralrivan.data.repository.SyncRepository;
import com.ralrivan.data.repository.ToggleRepository;
import com.ralrivan.data.repository.UISpecRepositoryImpl;
import com.ralrivan.data.repository.UploadRepository;
import com.ralrivan.data.repository.UserRepositoryImpl;
import com.ralrivan.data.repository.ValidityFlagRepository;
import location2.FusedLocationSource;
import com.ralrivan.data.datasource.TelriLorDataSourceImpl;
import remote.AlarmBoxRemoteSource;
import remoteconfig.RemoteConfigInterceptor;
import app.cydaria.CydaRiaLocalDataSourceImpl;
import app.cydaria.CydaRiaRemoteDataSourceImpl;
import app.cydaria.CydaRiaRepositoryImpl;
import app.deeplink3.CydaRiaRepository;
import telrilor.repository.TelriLorRepository;
import telrilor.repository.TelriLorRepositoryImpl;
import location2.LocationManager2;
import analytics.AmplitudeTracker;
import analytics.BridgeService;
import app.analytics.AnalyticsTracker;
import app.analytics.AppsFlyerAnalytics;
import app.coroutine.IoDispatcher;
import app.prefs.PreferenceStore;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Bindings the first commit's modules lack: interfaces bound to their implementations
 * ({@code @Binds}) and classes without an {@code @Inject} constructor, for the types the modules,
 * the entry points and the {@code @Inject} fields and constructors ask for. The SDK clients are
 * singletons: the application initializes the one instance everybody uses.
 */
@Module
public abstract class AppBindings {
    @Binds
    abstract analytics.store.ReportingApi bindReportingApi(analytics.store.AnalyticsLogger logger);

    /**
     * EmptySource requests receive BrazeDataSource; unscoped like the binding above.
     */
    @Binds
    abstract com.ralrivan.data.datasource.EmptySource bindEmptySource(com.ralrivan.data.datasource.BrazeDataSource source);

    /** The classic-API source (it only holds the service and the user agent). */
    @Provides
    static com.ralrivan.data.datasource.MarkerSource provideMarkerSource(app.legacy.LegacyApiService service) {
        // getProperty returns the empty-string default when http.agent is not set, so the data
        // source never receives a null user agent.
        return new com.ralrivan.data.datasource.LegacyApiDataSourceImpl(service, System.getProperty("http.agent", ""));
    }

    @Binds
    @Singleton
    abstract BridgeService bindAmplitude(AmplitudeTracker tracker);

    @Binds
    @Singleton
    abstract com.ralrivan.data.repository.ProfileRepository bindProfileRepository(com.ralrivan.data.repository.WidgetRepositoryImpl impl);

    // web shell
    /** A web page's URL rules (each page view model keeps its own). */
    @Provides
    static app.webnav.WebNavigationHandler provideWebNavigationHandler(app.deeplink3.CydaRiaRepository routes) {
        // Unscoped, so each page view model gets its own StackNavigationHandler, all sharing the
        // single CydaRiaRepository.
        return new app.dortalor.web.StackNavigationHandler(routes);
    }

    /** The login page's rules (reloads a page on the same path). */
    @Provides
    static app.dortalor.web.DortaLorUrlHandler provideDortaLorUrlHandler(app.deeplink3.CydaRiaRepository routes) {
        // A fresh handler per injection, over the same shared route repository.
        return new app.dortalor.web.DortaLorUrlHandler(routes);
    }

    /** The same rules as the period tracker's page view models ask for them. */
    @Provides
    static app.dortalor.web.StackNavigationHandler provideStackNavigationHandler(app.deeplink3.CydaRiaRepository routes) {
        // Same construction as provideWebNavigationHandler, exposed under the concrete type.
        // Classes that inject StackNavigationHandler directly get an object separate from those
        // that inject WebNavigationHandler.
        return new app.dortalor.web.StackNavigationHandler(routes);
    }

    @Provides
    static app.common.LinkEventLogger provideLinkEventLogger() {
        // Takes no dependencies; every injection site gets a new logger.
        return new app.common.LinkEventLogger();
    }

    // the use cases the web view models ask for
    @Provides
    static app.misc.GoodsDetailChecker provideGoodsDetailChecker(FlagRepository repository) {
        // FlagRepository resolves through bindFlagRepository to the singleton
        // GoodsDetailRepositoryImpl, so each checker reads that one instance.
        return new app.misc.GoodsDetailChecker(repository);
    }

    /** The screen links ("olivescreen://") resolved to their actions. */
    @Provides
    static app.deeplink3.DeepLinkResolver provideDeepLinkResolver(app.deeplink3.CydaRiaRepository routes,
            app.executor.ExecutorProvider actions) {
        // A new resolver per injection; only routes is the app-wide singleton.
        return new app.deeplink3.DeepLinkResolver(routes, actions);
    }

    @Provides
    static app.misc.JaldeRoUseCase provideJaldeRoUseCase(com.ralrivan.data.repository.ToggleRepository repository) {
        // ToggleRepository maps to the singleton JaldeRoRepositoryImpl through
        // bindToggleRepository.
        return new app.misc.JaldeRoUseCase(repository);
    }

    @Provides
    static app.misc.UrlStateUseCase provideUrlStateUseCase(LocationRepository repository) {
        // LocationRepository is bound to AppConfigRepositoryImpl further down, so this use case
        // wraps that singleton.
        return new app.misc.UrlStateUseCase(repository);
    }

    @Provides
    static app.misc.LocationTermsUseCase provideLocationTermsUseCase(SignRepository repository) {
        // SignRepository resolves to the singleton LocationRepositoryImpl through
        // bindSignRepository.
        return new app.misc.LocationTermsUseCase(repository);
    }

    @Provides
    static app.misc.LocationAvailabilityChecker provideLocationAvailabilityChecker(SignRepository repository) {
        // Reads the same SignRepository singleton as provideLocationTermsUseCase, so both see one
        // state.
        return new app.misc.LocationAvailabilityChecker(repository);
    }

    @Provides
    static app.misc.UrlAllowList provideUrlAllowList(LocationRepository repository) {
        // Built over the same LocationRepository singleton as UrlStateUseCase.
        return new app.misc.UrlAllowList(repository);
    }

    @Provides
    @Singleton
    static AnalyticsTracker provideAppsFlyer(@ApplicationContext Context context) {
        // @Singleton keeps one AppsFlyerAnalytics for the component. It receives the application
        // Context, which lives as long as the singleton does.
        return new AppsFlyerAnalytics(context);
    }

    /** The app's foreground tracker (APPlication adds it to the process lifecycle). */
    @Provides
    @Singleton
    static app.common.LifecycleStateTracker provideLifecycleStateTracker(@ApplicationContext Context context) {
        // Scoped, so the tracker registered on the process lifecycle is the same object every
        // injection site reads.
        return new app.common.LifecycleStateTracker(context);
    }

    @Provides
    @IoDispatcher
    static CoroutineDispatcher provideIoDispatcher() {
        // Only a CoroutineDispatcher qualified with @IoDispatcher maps to Dispatchers.IO; this
        // method does not bind an unqualified CoroutineDispatcher.
        return Dispatchers.getIO();
    }

    /** The default shared preferences (the same file as APPlication's). */
    @Provides
    static PreferenceStore providePreferenceStore(@ApplicationContext Context context) {
        // Unscoped: each injection gets a new PreferenceStore over the application context.
        return new PreferenceStore(context);
    }

    /** The web views' cookie jar. */
    @Provides
    static CookieManager provideCookieManager() {
        // CookieManager.getInstance already returns the process-wide instance, so every caller
        // shares one cookie store without @Singleton.
        return CookieManager.getInstance();
    }

    // repositories
    @Binds
    @Singleton
    abstract ActiveRepository bindActiveRepository(ConfigFlagRepositoryImpl impl);

    @Binds
    @Singleton
    abstract ApiRepository bindApiRepository(DeepLinkRepositoryImpl impl);

    @Binds
    @Singleton
    abstract AuthRepository bindAuthRepository(NativeStorageRepositoryImpl impl);

    @Binds
    @Singleton
    abstract CacheRepository bindCacheRepository(OrderLogRepositoryImpl impl);

    @Binds
    @Singleton
    abstract CalendarRepository bindCalendarRepository(UISpecRepositoryImpl impl);

    @Binds
    @Singleton
    abstract ConfigRepository bindConfigRepository(FeatureFlagRepositoryImpl impl);

    @Binds
    @Singleton
    abstract ConnectionRepository bindConnectionRepository(StatusRepositoryImpl impl);

    @Binds
    @Singleton
    abstract DortalorRepository bindDortalorRepository(DortaLorRepositoryImpl impl);

    /**
     * GoodsDetailChecker reaches this implementation through provideGoodsDetailChecker.
     */
    @Binds
    @Singleton
    abstract FlagRepository bindFlagRepository(GoodsDetailRepositoryImpl impl);

    @Binds
    @Singleton
    abstract HomeRepository bindHomeRepository(DortaLorPeriodRepositoryImpl impl);

    /**
     * Both UrlStateUseCase and UrlAllowList are built over this one binding.
     */
    @Binds
    @Singleton
    abstract LocationRepository bindLocationRepository(AppConfigRepositoryImpl impl);

    @Binds
    @Singleton
    abstract MarkerRepository bindMarkerRepository(DortaLorHomeRepositoryImpl impl);

    @Binds
    @Singleton
    abstract NoticeRepository bindNoticeRepository(AppInfoRepositoryImpl impl);

    @Binds
    @Singleton
    abstract ReadyRepository bindReadyRepository(ActivityRepositoryImpl impl);

    /**
     * Both LocationTermsUseCase and LocationAvailabilityChecker read through this binding.
     */
    @Binds
    @Singleton
    abstract SignRepository bindSignRepository(LocationRepositoryImpl impl);

    @Binds
    @Singleton
    abstract SwitchRepository bindSwitchRepository(ReadinessRepositoryImpl impl);

    @Binds
    @Singleton
    abstract SyncRepository bindSyncRepository(UserRepositoryImpl impl);

    /**
     * JaldeRoUseCase receives this singleton through provideJaldeRoUseCase.
     */
    @Binds
    @Singleton
    abstract ToggleRepository bindToggleRepository(JaldeRoRepositoryImpl impl);

    @Binds
    @Singleton
    abstract UploadRepository bindUploadRepository(DortaLorUploadRepositoryImpl impl);

    @Binds
    @Singleton
    abstract ValidityFlagRepository bindValidityFlagRepository(LoginStateRepositoryImpl impl);

    // data sources
    @Binds
    @Singleton
    abstract ActiveFlagSource bindActiveFlagSource(LiveShortFormRouterFlag impl);

    @Binds
    @Singleton
    abstract AlarmSource bindAlarmSource(LoggingConfigDataSource impl);

    @Binds
    @Singleton
    abstract CacheSource bindCacheSource(CookieDataSource impl);

    @Binds
    @Singleton
    abstract ConfigSource bindConfigSource(DortaLorHomeDataSourceImpl impl);

    @Binds
    @Singleton
    abstract ConnectionSource bindConnectionSource(SearchRouterFeatureImpl impl);

    @Binds
    @Singleton
    abstract DortalorSettingsSource bindDortalorSettingsSource(DortaLorDataSourceImpl impl);

    @Binds
    @Singleton
    abstract EnabledFlagSource bindEnabledFlagSource(ShortFormRouterFeatureImpl impl);

    @Binds
    @Singleton
    abstract FeatureFlagSource bindFeatureFlagSource(RouterFlagDataSource impl);

    @Binds
    @Singleton
    abstract FileTransferSource bindFileTransferSource(UploadDataSourceImpl impl);

    @Binds
    @Singleton
    abstract FilteredSource bindFilteredSource(MarketingLinkDataSource impl);

    @Binds
    @Singleton
    abstract HomeDataSource bindHomeDataSource(DortaLorPeriodLocalDataSourceImpl impl);

    @Binds
    @Singleton
    abstract MenuSource bindMenuSource(LiveUrlConfigSource impl);

    @Binds
    @Singleton
    abstract PeriodDataSource bindPeriodDataSource(DortaLorTooltipRepositoryImpl impl);

    @Binds
    @Singleton
    abstract PersonalModeSource bindPersonalModeSource(PersonalModeDataSourceImpl impl);

    @Binds
    @Singleton
    abstract ReadySource bindReadySource(NorderiaRouterFlagImpl impl);

    @Binds
    @Singleton
    abstract ReadyStateSource bindReadyStateSource(ThemeRouterFeatureImpl impl);

    @Binds
    @Singleton
    abstract SessionStore bindSessionStore(AppPreferenceDataSourceImpl impl);

    @Binds
    @Singleton
    abstract StatusSource bindStatusSource(DortaLorPeriodRemoteDataSourceImpl impl);

    @Binds
    @Singleton
    abstract StreamSource bindStreamSource(JaldeRoRemoteDataSource impl);

    @Binds
    @Singleton
    abstract ToggleSource bindToggleSource(JaldeRoPreferenceSource impl);

    @Binds
    @Singleton
    abstract TokenSource bindTokenSource(OrderLogRemoteDataSource impl);

    @Binds
    @Singleton
    abstract VisibilityFlagSource bindVisibilityFlagSource(GoodsDetailRouterFlag impl);

    /**
     * LocationManager2 requests get the singleton FusedLocationSource.
     */
    @Binds
    @Singleton
    abstract LocationManager2 bindLocationManager2(FusedLocationSource impl);

    // the notification inbox
    @Binds
    @Singleton
    abstract TelriLorRepository bindTelriLorRepository(TelriLorRepositoryImpl impl);

    /**
     * Singleton like the inbox repository above it, so each exists once per component.
     */
    @Binds
    @Singleton
    abstract AlarmBoxRemoteSource bindAlarmBoxRemoteSource(TelriLorDataSourceImpl impl);

    /** The stack routes and path lists, read from the app's Remote Config (one copy for the app). */
    @Provides
    @Singleton
    static CydaRiaRepository provideCydaRiaRepository(RemoteConfigInterceptor remoteConfig) {
        // Both data sources are created here rather than injected, so they belong only to this
        // repository. @Singleton means remote config is wrapped once, and every handler and
        // resolver above shares this instance and the lists it holds.
        return new CydaRiaRepositoryImpl(new CydaRiaRemoteDataSourceImpl(remoteConfig), new CydaRiaLocalDataSourceImpl());
    }
}
