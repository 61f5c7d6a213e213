package com.ralrivan.presentation.themescreen

import android.webkit.WebView
import android.widget.ImageView
import app.analytics.dortalor.ThemeHeaderType
import app.di2.AppModule
import app.jaldero.JaldeRoViewModel
import app.navigation.NavigationViewModel
import app.theme.ThemeViewModel
import app.webbridge.WebViewModel
import app.webbridge2.ThemeTabBridge
import app.webhost.NavigatorHost

// The names the theme screen uses, joined to the declared ones.

internal val AppModule.SearchRepositoryProvider.searchRepository get() = searchRepository()

/** The theme id the page's UI spec names; the activity adds that theme's tab bar. */
internal val JaldeRoViewModel.eventFlow get() = themeIdSharedFlow

/** The tab bar's shown state: the app bar follows it (expanded while the tab bar shows). */
internal val JaldeRoViewModel.appBarExpandState get() = isBothBannerShown

internal fun JaldeRoViewModel.updateCurrentUrl(url: String) = setCurrentUrl(url)

internal fun NavigatorHost.getPresenter() = currentWebWindow()

internal suspend fun NavigationViewModel.observeNavigationEvents(doBack: () -> Unit, doClose: () -> Unit) =
    app.navigation.observeNavigationEvents(this, doBack, doClose)

internal fun NavigationViewModel.notifyBack() = onBackPressed()

internal val ThemeHeaderType.value get() = code

internal fun ThemeViewModel.loadUiSpec(url: String?) = loadUiSpec(url ?: "")

internal fun ThemeSwipeRefreshLayout.setChildWebView(webView: WebView?) {
    childWebView = webView
}

internal fun ThemeSwipeRefreshLayout.setOffsetY(offset: Int) {
    offsetY = offset
}

internal fun ThemeSwipeRefreshLayout.setOffsetDisable(disable: Boolean) {
    offsetDisable = disable
}

internal fun ThemeTabBridge.setJaldeRoViewModel(viewModel: JaldeRoViewModel?) = setTabBar(viewModel)

internal fun ThemeTabBridge.setWebActionHandler(listener: WebViewModel?) = setThemeListener(listener)

/** The loading logo (the share button) shown while a page with the screen's first URL loads. */
internal fun WebViewLoadingIndicator(targetView: WebView?, gnbNavi: ImageView?, visibleKeywords: List<String>) =
    app.navigation.WebViewLoadingIndicator(targetView, gnbNavi, visibleKeywords, 70)
