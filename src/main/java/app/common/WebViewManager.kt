package app.common

import android.webkit.WebView
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton

/** Knows the web view that was resumed last (each OYWebView registers itself on resume). */
@Singleton
class WebViewManager @Inject constructor() {
    private var current: WeakReference<WebView>? = null

    fun register(view: WebView) {
        current = WeakReference(view)
    }

    fun currentWebView(): WebView? = current?.get()
}
