package app.di;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
// import app.di2.AppModule;
import app.di2.AuthProvider;
import app.di2.TokenProvider;
import app.di2.NetworkModule;
import app.di2.RepositoryProvider;
import app.di2.ServiceRepositoryProvider;
import app.di2.UserRepositoryProvider;
import app.di2.CartRepositoryProvider;
import app.di2.OrderRepositoryProvider;
import app.di2.DortaLorRepositoryProvider;
// import app.di2.UseCaseModule;
import app.injection.DependencyProvider;
// import app.service.ServiceFactory;
// import app.widget.viewmodel.WidgetViewModelInjector;
// import app.widget.personal.PersonalWidgetInjector;

/**
 * 주입 인터페이스를 모아 구현하는 컴포넌트.
 */
public abstract class ActivityEntryPoints
        implements AppInjector, NetworkModule.LegacyApiProvider, DependencyProvider,
        RepositoryProvider, ServiceRepositoryProvider,
        UserRepositoryProvider, CartRepositoryProvider,
        DortaLorRepositoryProvider, TokenProvider, AuthProvider,
        AppEntryPoints.AppsFlyerEntryPoint, AppEntryPoints.FirebaseEntryPoint,
        // web shell: the web view's fields
        com.ralrivan.presentation.webview.OYWebViewInjector,
        // period tracker widgets (their providers and the personal widget ask the component)
        app.widget.personal.PersonalWidgetInjector, app.widget.viewmodel.WidgetViewModelInjector,
        app.di2.OrderRepositoryProvider,
        // AppModule's entry points (AppServiceProvider waits for the inbox repository)
        app.di2.AppModule.BridgeProvider, app.di2.AppModule.ConfigRepositoryProvider,
        app.di2.AppModule.EventLoggerProvider, app.di2.AppModule.MemberRepositoryProvider,
        app.di2.AppModule.ProgressUseCaseProvider, app.di2.AppModule.DeviceRepositoryProvider,
        app.di2.AppModule.SearchRepositoryProvider, app.di2.AppModule.ProductRepositoryProvider,
        app.di2.AppModule.ReviewRepositoryProvider, app.di2.AppModule.NavigatorProvider,
        app.di2.AppModule.AppConfigProvider, app.di2.AppModule.StoreRepositoryProvider,
        app.di2.AppModule.MarketingLinkUseCaseProvider, app.di2.UseCaseModule.HandlerProvider,
        app.service.ServiceFactory.Provider,
        // the inbox link's action (ExternalLinkAction) asks for the inbox repository
        app.di2.AppModule.AppServiceProvider,
        // Not in the build yet (each comes back here, with its import, when it compiles and its
        // types are bound):
        // implements AppInjector, DependencyProvider,
        // ServiceFactory.Provider,
        // // AppModule Providers
        // AppModule.AppServiceProvider, AppModule.BridgeProvider, AppModule.AppConfigProvider,
        // AppModule.NavigatorProvider, AppModule.ConfigRepositoryProvider,
        // AppModule.ProgressUseCaseProvider, AppModule.MemberRepositoryProvider,
        // AppModule.MarketingLinkProvider, AppModule.ProductRepositoryProvider,
        // AppModule.ReviewRepositoryProvider, AppModule.DeviceRepositoryProvider,
        // AppModule.EventLoggerProvider, AppModule.SearchRepositoryProvider,
        // AppModule.StoreRepositoryProvider,
        // // NetworkModule Providers
        // AuthProvider, TokenProvider, NetworkModule.ApiProvider,
        // RepositoryProvider, ServiceRepositoryProvider,
        // UserRepositoryProvider, CartRepositoryProvider,
        // OrderRepositoryProvider, DortaLorRepositoryProvider,
        // // UseCaseModule Provider
        // UseCaseModule.HandlerProvider,
        // WidgetViewModelInjector, PersonalWidgetInjector,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        GeneratedComponent {
}
