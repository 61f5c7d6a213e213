/*
 * Shows short-form content in a full-screen web view, with a native tab bar fragment placed over
 * it. setupBindings inflates the layout, hands a full-screen status bar controller to the base
 * class as webBridge and adds the tab bar. onCreateHook then registers the "App" JavaScript
 * interface, which is wired to the shortform and tab bar view models, starts the loading indicator
 * and opens the start URL. While the activity is at least started, initViews collects the view
 * model's screen events and the tab bar actions.
 */
package com.ralrivan.presentation.shutter.shortform

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.OnBackPressedCallback
import com.ralrivan.R
import com.ralrivan.presentation.webview.CustomSwipeLayout
import app.databinding.WebViewFrameBinding
import app.deeplink.DeepLink
import kotlinx.coroutines.flow.collectLatest
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import app.jaldero.handleAction
import app.navigation.WebViewLoadingIndicator
import app.shortform.ShutterShortFormDetailScreenInterface
import statusbar.StatusBarController
import statusbar.StatusBarMode
import app.util2.launchSafely
import app.webscreen.getWebViewInfoUtil

class ShutterShortFormDetailScreenActivity : ShutterShortFormDetailScreenBase() {
    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context. The "url" extra
         * is what onCreateHook opens.
         */
        fun start(context: Context, url: String?, stackInfo: DeepLink?) =
            context.startActivity(
                Intent(
                    context, ShutterShortFormDetailScreenActivity::class.java
                ).putExtra("url", url).putExtra("stackInfo", stackInfo).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
    }

    // Back navigates inside the web view history first, then closes the screen.
    private val backPressCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }
        }

    /**
     * The shortform view model feeds the JavaScript interface and also emits the ScreenEvent
     * values that initViews collects.
     */
    override val nativeBridge: ShortformViewModel by viewModels()
    private val tabBarViewModel: JaldeRoViewModel by viewModels()
    override fun createBackCallback() = backPressCallback
    private lateinit var binding: WebViewFrameBinding
    /**
     * This is lazy because createPresenter reads binding, which is lateinit and only assigned in
     * setupBindings.
     */
    private val presenter: WebViewLoadingIndicator by lazy { createPresenter(this) }

    override val webView4 get() = binding.webView
    override val progressBar get() = binding.progressBar
    override val swipeLayout: CustomSwipeLayout get() = binding.swipeRefresh

    /**
     * When the view model reports the URL as validated, it is loaded in this web view instead of
     * going through the base class's external handling.
     */
    override fun openExternalUrl(url: String) {
        if (nativeBridge.isUrlValidated()) {
            runWithWebView(url)
        } else {
            super.openExternalUrl(url)
        }
    }

    override fun initViews() {
        lifecycleScope.launchSafely {
            // repeatOnLifecycle cancels both child jobs when the activity stops and relaunches
            // them on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    nativeBridge.eventFlow.collectLatest { event ->
                        when (event) {
                            ScreenEvent.Finish -> {
                                finish()
                            }
                        }
                    }
                }
                // This runs in its own launch because the collectLatest above suspends for as long
                // as the flow is active, so code placed after it would not run.
                launchSafely {
                    handleAction(
                        tabBarViewModel, binding.webView, errorLayoutHelper
                    )
                }
            }
        }
    }

    override fun setupBindings() {
        binding = WebViewFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupStatusBar()
        // The root is black and the web view transparent, so black shows behind the page until it
        // paints.
        binding.root.setBackgroundColor(Color.BLACK)
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        supportFragmentManager.beginTransaction().apply {
            // The tag is the class's simple name, and replace swaps out whatever fragment already
            // sits in the container.
            replace(R.id.container, TabBarFragment(), TabBarFragment::class.java.simpleName)
            commit()
        }
        binding.webView.setTabBarViewModel(tabBarViewModel)

        tabBarViewModel.setBannerVisibility(isSuper = false, isDefault = false)

    }

    private fun setupStatusBar() {
        val statusBar = StatusBarController(
            window = window,
            rootView = binding.root,
            containerView = binding.swipeRefresh,
            statusBarView = binding.statusBarView
        )
        // The controller is set to full-screen mode and then stored in webBridge for the base
        // class to use.
        statusBar.setMode(StatusBarMode.FullScreen)
        webBridge = statusBar
    }

    override fun getCurrentWebView() = binding.webView
    override fun onCreateHook(savedInstanceState: Bundle?) {
        binding.webView.addJavascriptInterface(
            ShutterShortFormDetailScreenInterface(
                nativeBridge, binding.webView.getWebViewInfoUtil()
            ).apply {
                // The interface reports to the base class's webViewModel and drives the tab bar
                // through tabBarViewModel.
                setWebListener(webViewModel)
                setNativeTabBarHost(tabBarViewModel)
            }, "App"
        )
        presenter.attach()


        // The intent extra takes precedence over the saved state. An empty string is passed when
        // neither holds a "url" value.
        val url = intent.getStringExtra("url") ?: savedInstanceState?.getString("url") ?: ""
        openLink(url)
        tabBarViewModel.setBannerVisibility(isSuper = false, isDefault = false)
    }

    private fun createPresenter(activity: ShutterShortFormDetailScreenActivity): WebViewLoadingIndicator =
        with(activity.binding) {
            // The indicator toggles imageView over webView, and here it is given an empty
            // visiblePath.
            WebViewLoadingIndicator(
                webView = webView,
                imageView = imageView,
                visiblePath = emptyList()
            )
        }


    override fun onPageStartedHook(view: WebView?, url: String?) {
        // The tab bar is reloaded on each page start, before the base hook runs, and a null URL is
        // passed as "".
        tabBarViewModel.loadJaldeRo(url ?: "")
        super.onPageStartedHook(view, url)
    }
}
