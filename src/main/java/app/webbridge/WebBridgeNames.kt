package app.webbridge

import android.widget.ProgressBar
import app.di2.AppModule
import app.deeplink4.DeepLinkHandler
import errorview.LocationEvent
import statusbar.UiError

// Names the web view clients call, joined to the declared ones.

/** The page's load finished without an error: any error view goes. */
fun LocationEvent.onLoadFinished() = hide()

fun LocationEvent.onError(error: UiError) = showError(error)

val AppModule.MarketingLinkUseCaseProvider.marketingLinkUseCase: DeepLinkHandler get() = marketingLinkUseCase()

/** The chrome client under the name its subclass and the notice dialog use. */
typealias OYWebChromeClient = AppWebChromeClient

/** A screen showing a web page (the common stack fragment's import). */
typealias WebViewHost2 = app.webhost.WebViewHost2


var AppWebChromeClient.progressBar: ProgressBar?
    get() = android_determinate_bar
    set(value) { android_determinate_bar = value }

@JvmName("setProgressBarOf")
fun AppWebChromeClient.setProgressBar(bar: ProgressBar?) { android_determinate_bar = bar }

fun AppWebChromeClient.setProgressEnabled(enabled: Boolean) { progressEnabled = enabled }

/** The bridge view model the chrome client tells about page events. */
var AppWebChromeClient.webViewModel: WebViewModel?
    get() = listener
    set(value) { listener = value }

fun AppWebChromeClient.setListener(viewModel: WebViewModel?) { listener = viewModel }

// The binder's field names for the page actions.
val WebViewAction.LoadingBar.visible: Boolean get() = isVisible
val WebViewAction.Menu.show: Boolean get() = isShow
val WebViewAction.EnablePullToRefresh.enabled: Boolean get() = isEnabled
val WebViewAction.OpenPage.position: Boolean get() = hasMotion
val app.webbridge.LocationEvent.ShowTermsAgreeResultToast.agreed: Boolean get() = isAgreed

fun app.filechooser.FileChooserCallback.showFileChooser(
    webView: android.webkit.WebView,
    filePathCallback: android.webkit.ValueCallback<Array<android.net.Uri>>,
    fileChooserParams: android.webkit.WebChromeClient.FileChooserParams,
): Boolean = onShowFileChooser(webView, filePathCallback, fileChooserParams)

fun com.ralrivan.presentation.webview.OYWebView.setLoadingProgress(progress: Int) { loadingProgress = progress }

var WebViewChromeClient.fileChooserHandler: app.filechooser.FileChooserCallback?
    get() = null
    set(value) = setFileChooserHandler(value)

var WebViewChromeClient.permissionHandler: app.permission.PermissionHandler?
    get() = null
    set(value) = setPermissionHandler(value)

/** The location permission's answer for the page's pending geolocation prompt. */
fun WebViewChromeClient.updateLocationGranted(granted: Boolean) = onPermissionResult(granted)

fun AppWebViewClient.setPageCallbacks(viewModel: WebViewModel?) { pageCallbacks = viewModel }

fun AppWebViewClient.setShouldNotifyFinish(notify: Boolean) { shouldNotifyFinish = notify }

/** The page's location result status ("success" carries the coordinates). */
enum class LocationStatus(val value: String) {
    Success("success"),
    Fail("fail"),
}

fun app.cycle.SymptomInfo.isPeriod(): Boolean = isPeriod

fun com.ralrivan.presentation.live.PipActivity.Companion.openPip(context: android.content.Context?, url: String) = startPip(context, url)

fun com.ralrivan.presentation.web.WebScreenActivity.Companion.start(
    context: android.content.Context,
    webScreenInfo: com.ralrivan.presentation.webview.jsinterface.model.WebScreenInfo,
) = launch(context, webScreenInfo)

fun com.ralrivan.presentation.setting.SettingScreenActivity.setPendingPermissionCheck(pending: Boolean) {
    pendingPermissionCheck = pending
}

// The entry points and services as the URL handler reads them.
val app.service.ServiceFactory.Provider.service get() = service()
val app.analytics.AnalyticsTracker.appsFlyerId: String? get() = getAppsFlyerUid()
val app.di2.AppModule.NavigatorProvider.navigator get() = navigator()
val app.di2.AppModule.BridgeProvider.bridge get() = bridge()
val app.di2.TokenProvider.token get() = token()
fun analytics.BridgeService.logout() = reset()
val com.ralrivan.presentation.live.PipActivity.Companion.state: Int get() = getState()
val app.common.AppUtils.instance: app.common.AppUtils get() = this
val app.common.AppUtils.userAgent: String get() = getUserAgent()

/** The terms dialog's answer (a dialog closed otherwise counts as cancelled). */
val app.location.di.LocationEvent.result: location.LocationTermsResult
    get() = (this as? app.location.di.LocationEvent.TermsResult)?.result ?: location.LocationTermsResult.Canceled

/** The permission dialog's answer. */
val app.location.di.LocationEvent.granted: Boolean
    get() = (this as? app.location.di.LocationEvent.PermissionResult)?.granted == true

/** Shares the page's text; nothing to share without one. */
suspend fun app.common.AppUtils.shareSnsText(activity: android.app.Activity, encodedText: String?) {
    encodedText?.let { shareSnsText(activity, it) }
}

/** The order screen for the page's order (its URL and POST body). */
fun WebViewBinder.launchOrderPayment(context: android.content.Context, url: String?, postData: String?) =
    com.ralrivan.presentation.order.OrderPaymentScreenActivity.start(context, url, postData)

/** The hash of a member number the page may leave out (null then). */
fun app.util.CryptoHelper.sha256Hex(value: String?): String? = value?.let { sha256Hex(it) }

/** The page view model of a web screen (its URL rules). */
val app.webhost.WebViewHost2.viewModel: app.webfragment.BaseWebViewModel? get() = getBridgeInterface()
