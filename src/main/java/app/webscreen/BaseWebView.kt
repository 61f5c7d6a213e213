package app.webscreen

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import app.url.ServerUrls
import app.webfragment.BaseWebFragment
import statusbar.RefreshObserver
import statusbar.StatusBarMode

/**
 * The native-navigation home's web page (login and other pages opened from the tab home) over the
 * web fragment base, with the member names that page uses: [onViewBound], [setupWebView] (first
 * load), [observeLoginState], [getLoginCallback] (what a login change runs), [openUrl] for a link
 * the page leaves by and [onBackPressed].
 */
abstract class BaseWebView<VM : LoginViewModel> : BaseWebFragment<VM>() {
    override fun inject() {
        (generatedComponent() as WebScreenFragmentInjector).inject(this as WebViewFragment)
    }

    abstract fun getLayoutId(): Int

    abstract fun getScreenType(): Int

    abstract fun getLoginCallback(): RefreshObserver

    abstract fun onViewBound(view: View)

    abstract fun observeLoginState()

    override fun openUrl(context: Context, url: String) = super.openExternalUrl(context, url)

    /** Back within the page: true when the page took it. */
    open fun onBackPressed(): Boolean = super.handleBackPressed()

    override val layoutResId: Int get() = getLayoutId()

    override val reloadController: RefreshObserver get() = getLoginCallback()

    override fun getTabIndex(): Int = getScreenType()

    final override fun openExternalUrl(context: Context, url: String) = openUrl(context, url)

    override fun handleBackPressed(): Boolean = onBackPressed()

    override fun bindViews(root: View) = onViewBound(root)

    override fun setupViews() = observeLoginState()

    fun getStatusBarController() = windowInsetsController

    /** Loads the page with the session the app keeps (as a link the page opened). */
    fun loadPage(url: String) = loadLinkUrl(url)

    /**
     * The page's pending target has loaded. The view model's logging-in flag stays set (it is only
     * ever set): the page's login report is answered while it holds.
     */
    fun updateLoginState(loggingIn: Boolean) = Unit

    /** The login form, which comes back to [url] once the member has logged in. */
    fun openLoginPage(url: String) {
        webView?.loadUrl(android.net.Uri.parse(ServerUrls.loginUrl()).buildUpon().appendQueryParameter("redirectUrl", url).build().toString())
    }
}

// The names the login page calls, joined to the declared ones.
fun LoginViewModel.getLoggingInFlow() = loggingInFlow

fun LoginViewModel.getCloseEvents() = loginStateFlow

val app.webbridge.WebViewModel.loginInProgress get() = loginFlowView

val StatusBarMode.HandleStatusBar.DEFAULT: StatusBarMode get() = this

fun WebViewFragment.getWebView() = binding.webView
