/*
 * Hosts a swipe-to-refresh web view screen whose home-page load is driven by state flows on the
 * activity-scoped SplashViewModel. setupViews starts the lifecycle collectors and attaches the
 * route launcher to the web view. onViewReady configures the web view, the refresh colors, the
 * loading indicator and the user agent, which is also sent to the host model. Each emission of the
 * splash flow runs loadHomePage, which resets history, loads the home page and shows the web view;
 * a separate boolean flow sets isRefreshing, which decides whether that load also clears the
 * cache. onPageFinished forwards every finished URL and clears session storage on a logout page
 * while the user is logged in.
 */
package app.webview4

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.backhandler.BackHandledFragment
import app.common.ReviewHelper
import app.databinding.SwipeWebBinding
import app.routes.RouteLauncher
import app.routes.SplashViewModel
import app.session.webview.SessionStorageManager
import statusbar.StatusBarMode
import app.update.UpdateEvent
import app.url.ServerUrls
import app.util2.launchSafely
import app.util2.showAnimatedImage
import app.webbridge.AppWebViewClient
import app.logging.AppLogger
import app.viewmodel2.MainViewModel
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import web.navigation.canExitWebView
import web.navigation.goBackPastPayLanding
import kotlinx.coroutines.flow.collectLatest
import app.webbridge.setShouldNotifyFinish
import com.ralrivan.presentation.webview.BaseWebView
import com.ralrivan.presentation.webview.isLoggedIn
import app.update.asSplashFlow
import app.update.toBooleanFlow
import app.url.getPath

class WebViewFragment : BaseWebView<WebViewModel>(), BackHandledFragment {

    /**
     * Assigned in onViewCreated, and every view getter and setup step reads it, so reading it
     * before that call throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SwipeWebBinding

    override val layoutMode: Int = 2
    override val layoutResId: Int = R.layout.swipe_web
    private val pageViewModel: WebViewModel by viewModels()
    override val webView: OYWebView get() = binding.webView
    override val loadingDot: ImageView get() = binding.loadingDot
    override val progressBar: ProgressBar get() = binding.progressBar

    override fun openUrl(context: Context, url: String) {}

    override val swipeRefreshView: CustomSwipeLayout get() = binding.swipeRefresh

    private val hostViewModel by activityViewModels<SplashViewModel>()

    override val viewModel: WebViewModel get() = pageViewModel

    override fun inject() {
        (generatedComponent() as WebView4ServiceInjector).inject(this)
    }

    /**
     * Scoped to the parent fragment, so this instance is shared with anything else scoped to that
     * parent; requireParentFragment throws if the fragment has no parent.
     */
    private val mainViewModel: MainViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Mirrors the latest value of the host's boolean state flow and is read only when loadHomePage
     * decides whether to clear the cache.
     */
    private var isRefreshing = false

    /**
     * Pops stackInfo only when the web view reports it can go back; a false value leaves the stack
     * unchanged.
     */
    private val backPressHandler: (Boolean) -> Unit = { canGoBack ->
        if (canGoBack) {
            stackInfo.pop()
        }
    }

    private fun clearCacheIfRefreshing() {
        if (isRefreshing) binding.webView.clearCache(true)
    }

    /**
     * Returns false so the host handles back when the web view can be exited; otherwise it
     * navigates back past the pay landing page and reports the press as handled, even if activity
     * is null.
     */
    override fun onBackPressed(): Boolean {
        if (webView.canExitWebView()) return false

        activity?.let { webView.goBackPastPayLanding(it) }
        return true
    }

    override fun getBackPressHandler(): ((Boolean) -> Unit)? = backPressHandler

    override fun setupViews() {
        observeLifecycleState()
        attachJsBridge()
    }

    override fun onViewReady() {
        super.onViewReady()
        setupWebView()
        setupSwipeRefresh()
        showLoading()
        startLoadingAnimation()
        setupUserAgent()
    }

    override fun onViewCreated(view: View) {
        binding = SwipeWebBinding.bind(view)
        applyStatusBarStyle(binding.statusBarView, StatusBarMode.HandleStatusBar)
    }

    private fun setupUserAgent() {
        // Sends the current user agent to the host model, or an empty string when it is null, then
        // requests the device status.
        binding.webView.settings.userAgentString?.let {
            hostViewModel.requestWebViewUrl(it)
        } ?: run {
            hostViewModel.requestWebViewUrl("")
        }
        hostViewModel.fetchDeviceStatus()
    }

    private fun setupSwipeRefresh() {
        swipeRefreshView.setColorSchemeResources(
            R.color.oy_red,
            R.color.oy_bright_orange,
            R.color.oy_brown_grey,
            R.color.oy_yellow_dark,
            R.color.oy_orange
        )
        swipeRefreshView.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun setupWebView() {
        binding.webView.apply {
            setAppReviewListener(object : OYWebView.AppReviewListener {
                override fun onReviewRequested() {
                    activity?.let { activity ->
                        ReviewHelper.requestReview(activity)
                    }
                }
            })
            setMainViewModel(mainViewModel)
            // Every scroll change re-checks whether a swipe may start a refresh.
            this.viewTreeObserver?.addOnScrollChangedListener {
                updateSwipeEnabled()
            }
        }
    }

    // Swipe-to-refresh is only allowed while the page is scrolled to the top.
    private fun updateSwipeEnabled() {
        // Example: with scrollY 0, refreshing false and no tag, swipe is enabled; a tag of false
        // or a null controller leaves the current state untouched; with scrollY 120 swipe is
        // disabled.
        if (binding.webView.scrollY == 0) {
            if (controller?.refreshing?.get() == false &&
                binding.swipeRefresh.tag != false
            ) {
                AppLogger.debug(TAG, "swipeRefresh enabled! by scroll")
                binding.swipeRefresh.isEnabled = true
            }
            return
        }
        binding.swipeRefresh.isEnabled = false
    }

    private fun onRefresh() {
        AppLogger.debug(TAG, "onRefresh() called by swipe")
        // Reloads through page script with an empty callback, then flags the client so the next
        // page finish is reported.
        binding.webView.evaluateJavascript("javascript:window.location.reload(true)", ValueCallback {
        })
        (binding.webView.webViewClient as? AppWebViewClient)?.setShouldNotifyFinish(true)
    }

    private fun showLoading() {
        setLoadingVisible(true)
        setWebViewVisible(false)
    }

    /**
     * Runs again on each splash emission, and collectLatest cancels a collector that is still
     * running when a new value arrives.
     */
    private fun loadHomePage() {
        // The intro has confirmed the device id: the user agent (and the one kept for the logs) carries it.
        binding.webView.applyUserAgent()
        hostViewModel.requestWebViewUrl(binding.webView.settings.userAgentString)
        binding.webView.clearWebHistory()
        val homePage = ServerUrls.MainPage.HOMEPAGE.getFullUrl()
        binding.webView.loadUrl(homePage)
        // The page's URL rules take the home page as the one this screen loads itself.
        viewModel.loadUrl(homePage)

        // Runs after loadUrl, so the cache is cleared only on loads made while the host flow
        // reports a refresh.
        clearCacheIfRefreshing()

        setWebViewVisible(true)
    }

    private fun attachJsBridge() {
        context?.let { ctx ->
            val webView = binding.webView
            RouteLauncher(hostActivity.navHost).attach(ctx, webView)
        }
    }

    private fun observeLifecycleState() {

        viewLifecycleOwner.lifecycleScope.launchSafely {
            // Uses the fragment's own lifecycle at CREATED inside the view-lifecycle scope: the
            // collectors restart whenever the fragment reaches CREATED again, and all of them stop
            // when the view is destroyed.
            this@WebViewFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {

                launchSafely {
                    hostViewModel.eventFlowAccess
                        .collectLatest {
                            // QUAVIFEN and CONTENTS hide the loading dot, SPLASH_VIEW shows it,
                            // and any other event is ignored.
                            when (it) {
                                UpdateEvent.QUAVIFEN -> setLoadingVisible(false)
                                UpdateEvent.SPLASH_VIEW -> setLoadingVisible(true)
                                UpdateEvent.CONTENTS -> setLoadingVisible(false)
                                else -> Unit
                            }
                        }
                }

                launchSafely {
                    hostViewModel.stateFlow.asSplashFlow()
                        .collectLatest {
                            loadHomePage()
                        }
                }

                launchSafely {
                    hostViewModel.stateFlow.toBooleanFlow()
                        .collectLatest { isRefreshing = it }
                }
            }
        }
    }

    private fun startLoadingAnimation() {
        binding.loadingDot.showAnimatedImage(
            R.raw.loading_dot_anim,
            75,
            50
        )
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no layout space.
     */
    private fun setLoadingVisible(visible: Boolean) {
        binding.loadingDot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setWebViewVisible(visible: Boolean) {
        binding.webView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onPageFinished(webView: WebView, url: String) {
        // Forwards every finished URL to the shared main view model before any logout check.
        mainViewModel.openUrl(url ?: "")

        viewLifecycleOwner.lifecycleScope.launchSafely {
            // Passes the URL to the status bar controller in a coroutine; nothing happens when the
            // controller is null.
            statusBarController?.handleUrlFlag(url)
        }

        // Matches any URL that contains the logout path; the session is cleared only while the
        // user is still logged in, and the completion callback is empty.
        if (url != null && url.contains(ServerUrls.MainPage.LOGOUT.getPath())) {
            val loggedIn = sessionState.isLoggedIn()
            if (loggedIn) {
                SessionStorageManager.clearSession(this.webView) {}
            }
        }

        // Base handling runs last, after the forwarding and session steps above.
        super.onPageFinished(webView, url)
    }

    companion object {
        // Simple name of the fragment's class.
        private val TAG: String = WebViewFragment::class.java.simpleName
        /**
         * Gives every new instance an empty arguments bundle.
         */
        fun newInstance(): WebViewFragment = WebViewFragment().apply { arguments = Bundle() }
    }
}
