package app.webbridge

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.webfragment.BaseWebViewModel
import app.webhost.WebViewHost2
import com.ralrivan.presentation.webview.OYWebView

/**
 * WebView / Fragment locator that queries the [FragmentManager] live.
 *
 * This locator always queries [FragmentManager] at call time, so it can
 * never hold a stale reference.
 */
class WebViewLocator(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
) {

    /**
     * Returns the current [BaseWebViewModel] by querying the live fragment
     * list. Returns `null` if no web fragment is in the given container.
     */
    fun findPageState(): BaseWebViewModel? =
        findWebFragment()?.viewModel

    /**
     * Returns the current [OYWebView] by querying the live fragment list.
     */
    fun findWebView(): OYWebView? =
        findWebFragment()?.webView

    /**
     * Returns the last [WebViewHost2] in the container, or `null` if there is none.
     */
    fun findWebFragment(): WebViewHost2? =
        fragmentManager.fragments
            .filter { it.id == containerId }
            .filterIsInstance<WebViewHost2>()
            .lastOrNull()

    /**
     * Returns the last fragment in the container, as the [Fragment] base type.
     */
    fun findTopFragment(): Fragment? =
        fragmentManager.fragments.lastOrNull { it.id == containerId }
}
