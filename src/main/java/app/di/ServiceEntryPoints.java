package app.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.scopes.FragmentScoped;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
// import commonscreen.CommonScreenServiceInjector;
// import app.goodsdetail.GoodsDetailServiceInjector;
// import app.viewmodel2.ViewModelServiceInjector;
// import app.webview4.WebView4ServiceInjector;
// import app.jaldero.JaldeRoServiceInjector;
// import app.theme.ThemeServiceInjector;
// import app.symptoms.SymptomsServiceInjector;
// import app.symptoms.SymptomsViewInjector;
// import app.page.PageServiceInjector;
// import app.dortalor.web.DortalorWebServiceInjector;
// import app.webscreen.WebScreenServiceInjector;
// import app.lanrobex.HostInjector;
// import app.lanrobex.FragmentInjector;
// import app.lanrobex.ActivityInjector;
// import app.webbridge3.WebBridge3ServiceInjector;
// import app.screen.ScreenServiceInjector;
// import app.news.NewsServiceInjector;
// import app.dortalor.DortalorServiceInjector;
// import app.dortalor.DortalorViewInjector;
// import app.detail.DetailServiceInjector;
// import app.dortalor.di.ShortsFragmentInjector;
// import app.featurescreen.FeatureServiceInjector;

/**
 * 주입 인터페이스를 모아 구현하는 컴포넌트.
 */
/*
 * Hilt's FragmentC: one per fragment, child of AppEntryPoints. Fragment injectors go in the
 * implements list (see AppComponent).
 */
@FragmentScoped
@Subcomponent(modules = {ViewWithFragmentEntryPoints.BuilderModule.class})
public abstract class ServiceEntryPoints
        implements
        // Fragment injectors (ShortsFragmentInjector, the app.lanrobex ones,
        // wcaresetting.DortaLorSettingFragmentComponent): add each here when its fragment compiles.
        // The first commit named them here as:
        // implements CommonScreenServiceInjector, GoodsDetailServiceInjector, ViewModelServiceInjector,
        // WebView4ServiceInjector, JaldeRoServiceInjector, ThemeServiceInjector,
        // SymptomsServiceInjector, SymptomsViewInjector, PageServiceInjector,
        // DortalorWebServiceInjector, WebScreenServiceInjector, HostInjector, FragmentInjector,
        // ActivityInjector, WebBridge3ServiceInjector, ScreenServiceInjector, NewsServiceInjector,
        // DortalorServiceInjector, DortalorViewInjector, DetailServiceInjector, ShortsFragmentInjector,
        // FeatureServiceInjector,
        app.symptoms.SymptomsServiceInjector,
        // period tracker settings: the withdraw page, the 'back to home' page
        wcaresetting.DortaLorSettingFragmentComponent, app.dortalor.DortalorServiceInjector,
        // web shell: the home host, its page, the goods-detail page
        app.viewmodel2.ViewModelServiceInjector, app.webview4.WebView4ServiceInjector,
        app.goodsdetail.GoodsDetailServiceInjector, commonscreen.CommonScreenServiceInjector, app.theme.ThemeServiceInjector,
        // the period tracker's web pages
        com.ralrivan.presentation.dortalor.DortaLorWebFragmentInjector, app.dortalor.di.ShortsFragmentInjector,
        // the period tracker's homes: the web home's page, the tab home, its pages, the page it opens
        app.dortalor.web.DortaLorHomeFragmentInjector, app.lanrobex.FragmentInjector, app.lanrobex.HostInjector,
        app.lanrobex.ActivityInjector, app.webscreen.WebScreenFragmentInjector,
        FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {

  @Subcomponent.Builder
  public interface Builder extends FragmentComponentBuilder {
  }

  @Module(subcomponents = ServiceEntryPoints.class)
  public interface BuilderModule {
    @Binds
    FragmentComponentBuilder bind(Builder builder);
  }
}
