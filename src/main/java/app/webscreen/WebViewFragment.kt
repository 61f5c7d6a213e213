/*
 * Shows a web page in a swipe-refresh WebView and passes the login outcome back to the parent
 * fragment manager. setupWebView shows a blank page and calls beginLogin. observeLoginState waits
 * for the logging-in flow to turn true, loads the argument url once and then stops collecting.
 * shouldOverrideUrlLoading and onBackPressed push results through emitLoginResult. Close events
 * become fragment results keyed by the event's action, after which the home activity closes the
 * screen.
 */
package app.webscreen

import app.dortalor.web.updateUrl
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.R
import app.backhandler.BackHandledFragment
import app.databinding.SwipeWebPanelBinding
import app.logging.AppLogger
import statusbar.RefreshObserver
import statusbar.StatusBarMode
import app.url.ServerUrls
import app.util2.launchSafely
import app.webview3.LoginAction
import app.webview3.LoginEvent
import app.webview3.DortaLorMenuType
import app.webviewcontrol.WebViewController
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.presentation.dortalor.home.nativenavigation.DortaLorNativeNavHomeScreenActivity
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class WebViewFragment : BaseWebView<LoginViewModel>(), BackHandledFragment {

    private val loginViewModel: LoginViewModel by viewModels()
    lateinit var binding: SwipeWebPanelBinding
    lateinit var repository: LocationRepository

    companion object {
        /**
         * The menu type is stored by enum name, and buildResultBundle copies that string back into
         * every result as "click_type".
         */
        fun newInstance(loadUrl: String, clickScreenType: DortaLorMenuType): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle().apply {
                putString("url", loadUrl)
                putString("CLICK_TYPE", clickScreenType.name)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override val viewModel: LoginViewModel get() = loginViewModel

    override val webView: OYWebView get() = binding.webView
    override val swipeRefreshLayout: CustomSwipeLayout get() = binding.swipeRefresh
    override val progressBar: ProgressBar get() = binding.progressBar

    /**
     * The observer is keyed by the web view's hash code, and since loginCallback is lazy,
     * getWebView must already work on the first getLoginCallback call.
     */
    private fun createLoginCallback() = RefreshObserver(this, getWebView().hashCode()) { onLoginSuccess() }

    @get:JvmName("loginCallbackValue") private val loginCallback: RefreshObserver by lazy { createLoginCallback() }

    /**
     * Being lazy, this reads binding only on first use, so onViewBound must have run; a missing
     * url argument becomes an empty string entry.
     */
    private val webViewController: WebViewController by lazy {
        WebViewController(binding.webView, binding.closeImage, listOf(arguments?.getString("url") ?: ""))
    }

    override fun getLoginCallback(): RefreshObserver {
        return loginCallback
    }

    override fun getLayoutId(): Int = R.layout.swipe_web_panel

    override fun getScreenType(): Int {
        return 3
    }

    private fun onLoginSuccess() {
        loginViewModel.setLoginAction(LoginAction.LOGIN_COMPLETE)
        getWebView().reload()
    }

    override fun openUrl(context: Context, url: String) {
        // A validated url is sent to openLoginPage, and the base handling is skipped.
        if (loginViewModel.isUrlValidated()) {
            openLoginPage(url)
            return
        }
        super.openUrl(context, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        tabBarViewModel.updateUrl(url ?: "")
        // Runs in the view lifecycle scope, so the status bar fetch is cancelled when the view is
        // destroyed.
        launchSafely(viewLifecycleOwner.lifecycleScope) {
            getStatusBarController()?.fetchMode(url)
        }
        super.onPageFinished(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Any exception thrown while parsing or handling the url yields false, so the WebView
        // loads it itself.
        return runCatching {
            val uri = url.toUri()
            when (uri.authority) {
                "loginInfo" -> {
                    loginViewModel.setLoginAction(LoginAction.LOGIN_COMPLETE)
                    return false
                }

                else -> {
                    // Paths containing "/m/mtn/dortalor" are intercepted. The URL is passed on only
                    // when this screen was opened on the login form; otherwise null is emitted.
                    return uri.path?.takeIf { it.contains("/m/mtn/dortalor") }?.let {
                        // Returning true keeps the WebView from loading the intercepted url,
                        // whether the emitted value is the url or null.
                        loginViewModel.emitLoginResult(filterLoginUrl(url))
                        true
                    } ?: false
                }
            }
        }.getOrDefault(false)
    }

    private fun getHomeActivity(): DortaLorNativeNavHomeScreenActivity? {
        return activity as? DortaLorNativeNavHomeScreenActivity
    }

    private fun getUrlPath() = arguments?.getString("url")?.toUri()?.path

    override fun onViewBound(view: View) {
        // Every overridden view property reads binding, so it must be set here before any of them
        // is used.
        binding = SwipeWebPanelBinding.bind(view)
        val statusBarView: View = binding.statusBarView
        applyStatusBarMode(statusBarView, StatusBarMode.HandleStatusBar.DEFAULT)
    }

    override fun setupWebView(bundle: Bundle?) {
        getWebView().apply {
            setWebViewModel(webViewModel)
            setTabBarViewModel(tabBarViewModel)
        }
        // The controller is attached before loading; loadInitialUrl's beginLogin is what drives
        // the logging-in flow observed in observeLoginState.
        webViewController.attach()
        loadInitialUrl()
    }

    private fun filterLoginUrl(url: String): String? {
        return url.takeIf { getUrlPath() == "/m/login/loginForm.do" }
    }

    private fun loadInitialUrl() {
        getWebView().loadUrl(ServerUrls.blankScreenUrl())
        loginViewModel.beginLogin()
    }

    override fun observeLoginState() {
        launchSafely(viewLifecycleOwner.lifecycleScope) {
            // False values are ignored; on the first true value, cancel() ends this coroutine, so
            // the target page loads only once.
            loginViewModel.getLoggingInFlow().collectLatest { loggingIn ->
                if (loggingIn) {
                    arguments?.getString("url")?.let { targetUrl ->
                        if (targetUrl.contains("/m/login/loginForm.do")) {
                            getWebView().loadUrl(targetUrl)
                        } else {
                            loadPage(targetUrl)
                        }
                        updateLoginState(false)
                    }
                    // Stop observing once the pending page has been loaded
                    cancel()
                }
            }
        }

        launchSafely(viewLifecycleOwner.lifecycleScope) {
            // Close events are collected only while resumed, and collection starts again on each
            // resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                loginViewModel.getCloseEvents().collectLatest { closeAction ->
                    AppLogger.LoggerHolder.d(this::class.java.simpleName, "closeAction $closeAction")
                    val redirectUrl =
                        if (closeAction is LoginEvent.LoginCompletePostAction) closeAction.redirectUrl else ""

                    navigateWithResult(closeAction.action, redirectUrl)
                }
            }
        }

        launchSafely(viewLifecycleOwner.lifecycleScope) {
            // The emitted value is unused; each emission while logging in is still true sends a
            // null login result.
            webViewModel.loginInProgress.collectLatest { _ ->
                if (loginViewModel.getLoggingInFlow().value) {
                    loginViewModel.emitLoginResult(null)
                }
            }
        }
    }

    private fun navigateWithResult(requestKey: String, result: String) {
        // The result is set before closing, and if the activity is not the home activity nothing
        // closes.
        parentFragmentManager.setFragmentResult(requestKey, buildResultBundle(result))
        getHomeActivity()?.closeWebScreen()
    }

    private fun buildResultBundle(url: String?): Bundle = bundleOf(
        "redirectUrl" to url,
        "click_type" to arguments?.getString("CLICK_TYPE")
    )

    override fun onBackPressed(): Boolean {
        // When the base class handles back, that result is used; otherwise a null result is
        // emitted and back is still consumed.
        if (super.onBackPressed()) {
            return true
        }

        loginViewModel.emitLoginResult(null)
        return true
    }

}
