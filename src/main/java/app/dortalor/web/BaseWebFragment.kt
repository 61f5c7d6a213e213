package app.dortalor.web

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import app.webfragment.BaseWebViewModel
import statusbar.StatusBarMode

/**
 * The period tracker's web home fragment over the web fragment base, with the member names that
 * screen uses: [onBindView], [onInitWebView] (bridges and first load), [observeViewLifecycle],
 * [onPageLoaded] (after each page), and [shouldOverrideUrlLoading] for a link the page leaves by.
 */
abstract class BaseWebFragment<VM : BaseWebViewModel> : app.webfragment.BaseWebFragment<VM>() {
    override fun inject() {
        (generatedComponent() as DortaLorHomeFragmentInjector).inject(this as com.ralrivan.presentation.dortalor.home.DortaLorHomeFragment)
    }

    abstract fun onBindView(view: View)

    abstract fun onInitWebView(savedInstanceState: Bundle?)

    open fun observeViewLifecycle() {}

    open fun onPageLoaded(view: WebView?, url: String?) {}

    /** A link the page leaves by: routed to its screen (or the browser). */
    open fun shouldOverrideUrlLoading(context: Context, url: String) = super.openExternalUrl(context, url)

    final override fun openExternalUrl(context: Context, url: String) = shouldOverrideUrlLoading(context, url)

    override fun bindViews(root: View) = onBindView(root)

    override fun setupViews() = observeViewLifecycle()

    override fun restoreState(savedInstanceState: Bundle?) = onInitWebView(savedInstanceState)

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        onPageLoaded(view, url)
    }

    /** The page's app calls go to this screen's web view model. */
    val webListener get() = webViewModel

    fun getNativeTabBarHost() = tabBarViewModel

    fun getStatusBarController() = windowInsetsController

}

// The names the period tracker's web home calls.
fun app.jaldero.JaldeRoViewModel.updateUrl(url: String) = setCurrentUrl(url)

suspend fun app.jaldero.JaldeRoViewModel.handleAction(webView: com.ralrivan.presentation.webview.OYWebView?, errorPresenter: errorview.ErrorPresenter) =
    app.jaldero.handleAction(this, webView, errorPresenter)

suspend fun app.navigation.NavigationViewModel.observeNavigationEvents(onBackPressed: () -> Unit, finish: () -> Unit) =
    app.navigation.observeNavigationEvents(this, onBackPressed, finish)
