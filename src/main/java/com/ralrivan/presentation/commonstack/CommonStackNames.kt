package com.ralrivan.presentation.commonstack

import android.webkit.WebView
import android.widget.ImageView
import app.jaldero.JaldeRoViewModel
import app.navigation.NavigationViewModel
import app.navigation.WebViewLoadingIndicator
import app.webbridge.WebViewModel
import app.webbridge2.AppInterface
import app.webfragment.BaseWebViewModel
import app.webhost.NavigatorHost
import app.webhost.WebViewHost2

// The common stack screen's names for members declared under other names.

/** The page asked to go back: the screen goes back (NavigationEvent.BackPressed). */
fun NavigationViewModel.handleBackPressed() = onBackPressed()

/** The page finished: the screen finishes (NavigationEvent.Finish). */
fun NavigationViewModel.handleFinished() = onFinish()

/** The fragment's error panel (the tab bar's action runner shows its errors there). */
val NavigatorHost.presenter get() = currentWebWindow()

/** The page's view model of a web view host (its URL rules). */
val WebViewHost2.bridge: BaseWebViewModel? get() = getBridgeInterface()

/** The loading logo shown while one of the screen's own pages loads. */
fun WebViewLoadingIndicator(webView: WebView?, closeImage: ImageView?, visibleScreenPaths: List<String>) =
    WebViewLoadingIndicator(webView, closeImage, visibleScreenPaths, 70)

/** The tab bar's banners: shown with the tab bar, hidden on a sub screen. */
fun JaldeRoViewModel.setBannerVisibility(isTabVisible: Boolean, isSubScreen: Boolean) =
    setBannerVisibility(isSuper = isTabVisible, isDefault = isSubScreen)

var AppInterface.webListener: WebViewModel?
    get() = getWebListener()
    set(value) = setWebListener(value)

var AppInterface.nativeTabBarHost: JaldeRoViewModel?
    get() = getNativeTabBarHost()
    set(value) = setNativeTabBarHost(value)
