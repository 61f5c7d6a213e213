/*
 * Shows short-form live content as a full-screen page in an OYWebView, with a black window behind
 * a transparent web view. setupBindings must run before onCreateHook and initViews, since both
 * read the lateinit binding. onCreateHook then registers the "App" JavaScript interface and opens
 * the start URL. initViews collects view-model events while the activity is started.
 * JaldeRoViewModel is shared by the page-start hook, the tab bar fragment, the web view and the
 * script interface, so all of them see the same session and tab-bar state.
 */
package com.ralrivan.presentation.live.shortform

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.R
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import app.databinding.WebViewWithFrameBinding
import app.deeplink.DeepLink
import kotlinx.coroutines.flow.collectLatest
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import app.jaldero.WebActionHandler
import app.navigation.WebViewLoadingIndicator
import app.shortform.web.ShortFormDetailInterface
import statusbar.StatusBarController
import statusbar.StatusBarMode
import app.util2.launchSafely
import app.webbridge2.AppInterface
import app.webscreen.getErrorLayoutHelper
import app.webscreen.getWebListener
import app.webscreen.loadUrlInWebView
import app.webscreen.urlValidated

class LiveShortFormScreenActivity : LiveShortFormScreenActivityBase() {
    companion object {
        /**
         * Passes the URL and deep-link stack info as extras. FLAG_ACTIVITY_NEW_TASK lets callers
         * start it from a context that is not an activity.
         */
        fun start(
            context: Context,
            url: String?,
            stackInfo: DeepLink?,
        ) {
            context.startActivity(
                Intent(context, LiveShortFormScreenActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("stackInfo", stackInfo)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }

    private lateinit var binding: WebViewWithFrameBinding
    val viewModel2: ShortFormViewModel by viewModels()
    /**
     * Returns the same ShortFormViewModel instance the activity uses, so the base class and this
     * screen share one bridge state.
     */
    override val nativeBridge: ShortFormViewModel get() = viewModel2
    private val sessionViewModel: JaldeRoViewModel by viewModels()

    override val backCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first steps through the web history and closes the screen only when no
                // earlier page is left.
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }
        }

    /**
     * Lazy so that binding is only read on first use in onCreateHook, after setupBindings has
     * inflated it; reading it earlier would throw for the uninitialized lateinit.
     */
    private val bridge by lazy {
        WebViewLoadingIndicator(
            webView = binding.webView,
            imageView = binding.imageView,
            visiblePath = emptyList(),
        )
    }

    private fun setupSystemBars() {
        val controller =
            StatusBarController(
                window = window,
                rootView = binding.root,
                containerView = binding.swipeRefresh,
                statusBarView = binding.statusBarView,
            )
        controller.setMode(StatusBarMode.FullScreen)
        // Keeps the controller in the inherited webBridge property after switching to full-screen
        // mode.
        webBridge = controller
    }

    fun getBackPressedCallback(): OnBackPressedCallback = backCallback

    override val webView4: OYWebView get() = binding.webView

    override val progressBar: ProgressBar get() = binding.progressBar

    override val swipeLayout: CustomSwipeLayout get() = binding.swipeRefresh

    override fun openExternalUrl(url: String) {
        // When the view model's URL is validated, external links stay in this web view; otherwise
        // the base class decides.
        if (viewModel2.urlValidated) {
            loadUrlInWebView(url)
        } else {
            super.openExternalUrl(url)
        }
    }

    override fun onPageStartedHook(
        webview: WebView?,
        url: String?,
    ) {
        // A null URL is passed on as an empty string.
        sessionViewModel.loadJaldeRo(url ?: "")
        super.onPageStartedHook(webview, url)
    }

    override fun initViews() {
        launchSafely(lifecycleScope) {
            // Both collectors stop when the activity falls below STARTED and restart on return, so
            // events are not handled while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely(this) {
                    // collectLatest cancels the handling of an earlier event when a newer one
                    // arrives; Finish just closes the screen.
                    viewModel2.publicEvents.collectLatest { event ->
                        when (event) {
                            UiEvent.Finish -> {
                                finish()
                            }
                        }
                    }
                }
                launchSafely(this) {
                    WebActionHandler.handleAction(
                        sessionViewModel,
                        binding.webView,
                        getErrorLayoutHelper(),
                    )
                }
            }
        }
    }

    override fun setupBindings() {
        binding = WebViewWithFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupSystemBars()

        // 전체 배경을 검정색으로
        binding.root.setBackgroundColor(Color.BLACK)

        // WebView 배경을 투명하게 설정
        binding.webView.setBackgroundColor(Color.TRANSPARENT)

        // The tag lookup avoids adding a second tab bar when the fragment manager has already
        // restored one after recreation.
        if (supportFragmentManager.findFragmentByTag(TabBarFragment::class.java.simpleName) == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.overlayView, TabBarFragment(), TabBarFragment::class.java.simpleName)
                .commit()
        }
        // The tab bar and the web view are wired to the same session view model.
        binding.webView.setTabBarViewModel(sessionViewModel)
        sessionViewModel.setBannerVisibility(isSuper = false, isDefault = false)
    }

    override fun getCurrentWebView(): OYWebView = binding.webView

    override fun onCreateHook(savedInstanceState: Bundle?) {
        val androidInterface: AppInterface =
            ShortFormDetailInterface(viewModel2, binding.webView.webViewInfoUtil)
        androidInterface.setWebListener(getWebListener())
        androidInterface.setNativeTabBarHost(sessionViewModel)
        // Page scripts reach the interface under the global name "App".
        binding.webView.addJavascriptInterface(androidInterface, "App")

        bridge.attach()
        // The intent extra wins over saved state; if both are missing, an empty string is opened.
        val targetUrl = intent.getStringExtra("url") ?: savedInstanceState?.getString("url") ?: ""
        openLink(targetUrl)
    }
}
