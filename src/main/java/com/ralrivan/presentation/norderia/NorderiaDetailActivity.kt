/*
 * Hosts a web page in a WebView inside a swipe layout, with a native tab bar fragment and a
 * JavaScript bridge that page scripts reach as "App". The overridden hooks supply the base class
 * with the views, the back handling and the start-up steps. setupBindings inflates the lateinit
 * binding, so it must run before any member that reads binding, including the lazy loader and the
 * back callback. On page starts, the shared detailViewModel feeds the tab bar, the bridge and the
 * web action handler, while nativeBridge events can close the screen.
 */
package com.ralrivan.presentation.norderia

import android.content.Context
import android.content.Intent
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
import app.databinding.ProgressSwipeWebBinding
import app.deeplink.DeepLink
import app.norderia.NorderiaJsBridge
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import app.jaldero.WebActionHandler
import app.navigation.WebViewLoadingIndicator
import statusbar.StatusBarController
import statusbar.StatusBarMode
import app.util2.launchSafely
import app.webscreen.getErrorLayoutHelper
import app.webscreen.getWebViewInfoUtil
import app.webscreen.webViewEventListener

class NorderiaDetailActivity : NorderiaDetailBase() {

    companion object {
        private val TAG = NorderiaDetailActivity::class.java.simpleName

        /**
         * The extras are read back by key, so the "url" key must match the lookup in onCreateHook;
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
         */
        fun start(context: Context, url: String?, backStackReload: Boolean, stackInfo: DeepLink?) {
            val intent = Intent(context, NorderiaDetailActivity::class.java)
                .putExtra("url", url)
                .putExtra("backStackReload", backStackReload)
                .putExtra("stackInfo", stackInfo)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ProgressSwipeWebBinding

    override val nativeBridge: NorderiaViewModel by viewModels()

    private val detailViewModel: JaldeRoViewModel by viewModels()

    /**
     * Lazy, so binding is read only on first use, which is after setupBindings has inflated it.
     */
    private val loader: WebViewLoadingIndicator by lazy {
        WebViewLoadingIndicator(
            webView = binding.webView,
            imageView = binding.logo,
            visiblePath = listOf(
                "/m/norderia/getNordeRiaDetail",
                "/m/event/getEventDetail"
            )
        )
    }

    private fun setupStatusBar() {
        // The controller is stored in the inherited webBridge field rather than in a local
        // variable.
        webBridge = StatusBarController(
            window = window,
            rootView = binding.root,
            containerView = binding.swipeRefresh,
            statusBarView = binding.statusBarView
        ).apply {
            setMode(StatusBarMode.HandleStatusBar)
        }
    }

    override val backCallback = object : OnBackPressedCallback(true) {
        // Steps back through the page history first and closes the screen only when there is none;
        // any exception also closes it, so the back press never leaves the user stuck.
        override fun handleOnBackPressed() {
            try {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            } catch (e: Exception) {
                finish()
            }
        }
    }

    override val webView4: OYWebView get() = binding.webView

    override val progressBar: ProgressBar? get() = binding.progressBar

    override val swipeLayout: CustomSwipeLayout get() = binding.swipeRefresh

    override fun getCurrentWebView(): OYWebView = binding.webView

    /**
     * Validated URLs are loaded in this screen's own WebView; otherwise the base class handles the
     * URL.
     */
    override fun openExternalUrl(url: String) {
        if (nativeBridge.isUrlValidated()) {
            runWithWebView(url)
        } else {
            super.openExternalUrl(url)
        }
    }

    /**
     * Runs for every page start before the base hook; a null URL reaches the view model as an
     * empty string.
     */
    override fun onPageStartedHook(view: WebView?, url: String?) {
        detailViewModel.loadJaldeRo(url.orEmpty())
        super.onPageStartedHook(view, url)
    }

    override fun initViews() {
        lifecycleScope.launchSafely {
            // The inner block runs again each time the lifecycle returns to STARTED, creating a
            // new WebActionHandler every time.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        WebActionHandler(
                            detailViewModel,
                            binding.webView,
                            errorLayoutHelper = getErrorLayoutHelper()
                        )
                    }
                }
            }
        }

        lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops below STARTED and resumes on return; Finish is the only event
                // this screen reacts to.
                nativeBridge.norderiaEvents.collectLatest { event ->
                    when (event) {
                        NorderiaEvent.Finish -> finish()
                    }
                }
            }
        }
    }

    override fun setupBindings() {
        binding = ProgressSwipeWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupStatusBar()

        // replace keeps a single TabBarFragment in tabBarFrame, and commit applies it
        // asynchronously.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.tabBarFrame, TabBarFragment(), TabBarFragment::class.java.simpleName)
            commit()
        }
        binding.webView.setTabBarViewModel(detailViewModel)
    }

    override fun onCreateHook(savedInstanceState: Bundle?) {
        // WebView setup for Native Bridge
        val jsInterface = NorderiaJsBridge(
            nativeBridge,
            binding.webView.getWebViewInfoUtil()
        )
        jsInterface.setWebListener(webViewEventListener)
        jsInterface.setNativeTabBarHost(detailViewModel)
        // The interface is registered before openLink below, so the first loaded page can already
        // see "App".
        binding.webView.addJavascriptInterface(jsInterface, "App")

        // Initial Loading
        loader.attach()

        // The intent extra wins, then saved state, then an empty string, so openLink always gets a
        // non-null value.
        val initUrl = intent.getStringExtra("url")
            ?: savedInstanceState?.getString("url")
            ?: ""
        openLink(initUrl)
        detailViewModel.setBannerVisibility(true, false)
    }
}
