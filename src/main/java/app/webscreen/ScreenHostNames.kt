package app.webscreen

import app.webbridge.WebViewModel
import app.webbridge2.AppInterface
import app.webfragment.BaseWebViewActivity
import errorview.ErrorPresenter

// The web screens' names for members of their base (BaseWebViewActivity) and of the App bridge.

/** The screen's error panel (full-screen or snackbar errors, with retry). */
fun BaseWebViewActivity.getErrorLayoutHelper(): ErrorPresenter = errorLayoutHelper

/** The screen's error panel, as the tab bar's action runner takes it. */
fun BaseWebViewActivity.getWebViewListener(): ErrorPresenter = errorLayoutHelper

/** The bridge view model the App bridge forwards the page's calls to. */
val BaseWebViewActivity.webViewEventListener: WebViewModel get() = webViewModel

fun BaseWebViewActivity.getWebHost(): WebViewModel = webViewModel

fun BaseWebViewActivity.getWebListener(): WebViewModel = webViewModel

/** A link the screen's own rules take: opened through the screen links (runWithWebView). */
fun BaseWebViewActivity.handleUrlInternally(url: String) = runWithWebView(url)

fun BaseWebViewActivity.loadUrlInWebView(url: String) = runWithWebView(url)

fun AppInterface.setWeb(listener: WebViewModel?) = setWebListener(listener)

/** The first page of the screen (BaseWebViewActivity.openLink). */
fun BaseWebViewActivity.loadInitialUrl(url: String) = openLink(url)

fun com.ralrivan.presentation.webview.OYWebView.getWebViewInfoUtil() = webViewInfoUtil

/** Whether the screen's URL rules took the page (links then stay in the app's screens). */
val app.webnav.WebNavigationHandler.urlValidated: Boolean get() = isUrlValidated()
