package app.webfragment

import analytics.store.ApiService
import app.injection.DependencyProvider
import com.ralrivan.presentation.webview.OYWebView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The web fragment hands its web view to the activity (for the activity's results and back). */
@JvmName("attachWebView")
fun BaseActivity.setWebView(view: OYWebView?) {
    webView = view
}

/** A one-shot event stream: `sharedFlow` to emit into, `shakeEvents()` to collect. */
class EventFlow<T> {
    val sharedFlow = MutableSharedFlow<T>(extraBufferCapacity = 1)

    fun shakeEvents(): SharedFlow<T> = sharedFlow
}

fun DependencyProvider.getPreferenceRepository(): ApiService = preferenceRepository

/** The screen wiring for a web fragment (WebViewControllerFactory's Fragment.createForFragment). */
fun app.webview.WebViewControllerFactory.createForFragment(
    fragment: androidx.fragment.app.Fragment,
    initGroup: app.webview.host.ToolbarImageProvider,
    t: Int,
): app.webview.WebViewController? = with(this) { fragment.createForFragment(initGroup, t) }

/** A link as the intent the router takes. */
fun app.deeplink2.DeepLinkRouter.createIntent(url: String): android.content.Intent =
    android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))

/** Routes the intent's link to its screen. */
fun app.deeplink2.DeepLinkRouter.handleDeepLink(context: android.content.Context, intent: android.content.Intent) =
    route(context, intent.dataString.orEmpty())
