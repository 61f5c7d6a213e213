package app.navigation

import app.di2.ServiceRepositoryProvider
import app.webbridge.WebUtil
import android.webkit.WebView
import com.ralrivan.data.repository.CacheRepository

// Names the navigation helpers call, joined to the declared ones.

val ServiceRepositoryProvider.serviceRepository: CacheRepository get() = serviceRepository()

val WebUtil.instance: WebUtil get() = this

/** Posts the URL's query as the body (WebUtil.postUrl). */
fun WebUtil.postUrl2(webView: WebView?, url: String) = postUrl(webView, url)

/** Collects the screen's navigation events (back, finish) until the caller's scope ends. */
suspend fun NavigationViewModel.observeNavigationEvents(onBackPressed: () -> Unit, onFinish: () -> Unit) =
    observeNavigationEvents(this, onBackPressed, onFinish)

/** The loading logo of a page that closes (GoodsFragment's names). */
fun WebViewLoadingIndicator(webView: android.webkit.WebView?, closeView: android.widget.ImageView?, triggerPaths: List<String>) =
    WebViewLoadingIndicator(webView, closeView, triggerPaths, 70)
