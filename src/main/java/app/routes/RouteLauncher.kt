package app.routes

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.webfragment.BaseActivity
import com.ralrivan.presentation.webview.OYWebView

/** Makes the page's web view the screen's current one (the activity's results and back reach it). */
class RouteLauncher(private val navHost: FragmentActivity?) {
    fun attach(context: Context, webView: OYWebView) {
        (navHost as? BaseActivity)?.webView = webView
    }
}
