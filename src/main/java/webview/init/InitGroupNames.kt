package webview.init

import android.content.Context
import android.webkit.WebView

typealias ToolbarImageProvider = app.webview.host.ToolbarImageProvider
typealias NavigatorHost = app.webhost.NavigatorHost

// The init group's members under the short names app.webview3.WebScreen calls them by.

fun ToolbarImageProvider.s() = swipeRefreshLayout
fun ToolbarImageProvider.c() = progressBar
fun ToolbarImageProvider.a() = webView
fun ToolbarImageProvider.n(view: WebView, url: String) = onPageFinished(view, url)
fun ToolbarImageProvider.q(view: WebView?, url: String?) = onPageStarted(view, url)
fun ToolbarImageProvider.e(context: Context, url: String) = openUrl(context, url)
fun ToolbarImageProvider.A(view: WebView, url: String) = shouldOverrideUrlLoading(view, url)
