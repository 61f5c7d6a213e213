/*
 * Hosts a swipe-to-refresh web view that loads the URL from its launching intent, filling in the
 * hooks of SearchScreenBase with views from SwipeWebBinding, two activity-scoped view models and a
 * status bar controller. The binding is assigned in setupBindings, and every getter, hook and the
 * lazy loading indicator read it, so none of them work before that call. Page starts are forwarded
 * to the tab bar view model, pages reach searchViewModel through the "App" JavaScript interface,
 * and a Finish event from searchViewModel closes the activity.
 */
package com.ralrivan.presentation.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.OnBackPressedCallback
import com.ralrivan.R
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import app.util2.launchSafely
import app.databinding.SwipeWebBinding
import app.deeplink.DeepLink
import kotlinx.coroutines.flow.collectLatest
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import jaldero.handleWebViewAction
import app.navigation.WebViewLoadingIndicator
import app.deeplink3.CydaRiaRepository
import statusbar.StatusBarController
import statusbar.StatusBarMode
import app.webbridge2.AppInterface
import app.webscreen.getWebHost
import app.webscreen.getWebViewInfoUtil
import app.webscreen.loadInitialUrl
import app.webscreen.getWebViewListener
import app.webscreen.handleUrlInternally
import app.webscreen.setWeb

class SearchScreenActivity: SearchScreenBase() {

    /**
     * Injected, and read once by the lazy webViewHelper, so it must be set before webViewHelper is
     * first used.
     */
    @javax.inject.Inject lateinit var stackRepository: CydaRiaRepository
    private lateinit var binding: SwipeWebBinding

    private val searchViewModel: SearchViewModel by viewModels()
    private val tabBarViewModel: JaldeRoViewModel by viewModels()

    /**
     * Lazy because building it at construction would read the uninitialised binding and
     * repository; visiblePath is taken from stackRepository once, when attach() first touches it.
     */
    private val webViewHelper: WebViewLoadingIndicator by lazy {
        WebViewLoadingIndicator(
            webView = binding.webView,
            imageView = binding.loadingDot,
            visiblePath = stackRepository.getList()
        )
    }

    /**
     * Enabled from creation: Back walks the web view's history and finishes only when there is
     * none left. Any exception, such as touching binding before it is assigned, also finishes.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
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

    companion object Launcher {
        /**
         * The "url" extra is the one onCreateHook reads back. FLAG_ACTIVITY_NEW_TASK lets a
         * non-activity context start the screen.
         */
        fun start(context: Context, cydaRia: String?, reload: Boolean, stackInfo: DeepLink?) {
            context.startActivity(
                Intent(context, SearchScreenActivity::class.java).apply {
                    putExtra("url", cydaRia)
                    putExtra("backStackReload", reload)
                    putExtra("stackInfo", stackInfo)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }
    }

    /**
     * Needs binding to be assigned already, and stores the controller in the inherited webBridge.
     */
    private fun setupSystemBars() {
        val statusBarController = StatusBarController(
            window,
            binding.root,
            binding.swipeRefresh,
            binding.statusBarView
        )
        statusBarController.setMode(StatusBarMode.HandleStatusBar)
        webBridge = statusBarController
    }

    override val backCallback: OnBackPressedCallback get() {
        return backPressedCallback
    }

    override val nativeBridge: SearchViewModel get() {
        return searchViewModel
    }

    override fun onPageStartedHook(view: WebView?, url: String?) {
        // A null URL is passed on as an empty string, and the tab bar is updated before the base
        // handling runs.
        tabBarViewModel.loadJaldeRo(url.orEmpty())
        super.onPageStartedHook(view, url)
    }

    override val webView4: OYWebView get() {
        return binding.webView
    }

    override val progressBar: ProgressBar get() {
        return binding.progressBar
    }

    override val swipeLayout: CustomSwipeLayout get() {
        return binding.swipeRefresh
    }

    override fun openExternalUrl(url: String) {
        // The view model decides whether links stay inside the app or go through the base class's
        // external handling.
        if(searchViewModel.shouldHandleInternally()) {
            handleUrlInternally(url)
        } else {
            super.openExternalUrl(url)
        }
    }

    override fun initViews() {
        // Both collectors restart each time the activity reaches STARTED and are cancelled below
        // it. collectLatest drops the handling of an older event when a newer one arrives.
        lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                tabBarViewModel.handleWebViewAction(
                    binding.webView,
                    getWebViewListener()
                )
            }
        }

        lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                searchViewModel.screenEvents
                    .collectLatest { event ->
                        when (event) {
                            ScreenEvent.Finish -> finish()
                        }
                    }
            }
        }
    }

    override fun setupBindings() {
        // Must run before anything else that uses binding.
        binding = SwipeWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars()

        supportFragmentManager.beginTransaction().apply {
            // replace keeps at most one fragment in the bottom navigation container.
            replace(R.id.bottomNavigationFragment, TabBarFragment(), TabBarFragment::class.java.simpleName)
        }.commit()

        binding.webView.setTabBarViewModel(tabBarViewModel)
    }

    override fun getCurrentWebView(): OYWebView {
        return binding.webView
    }

    override fun onCreateHook(bundle: Bundle?) {

        // Registered before loadInitialUrl, because an injected object is only visible to pages
        // loaded after registration.
        binding.webView.addJavascriptInterface(
            AppInterface(
                viewModel = searchViewModel,
                webViewInfoUtil = binding.webView.getWebViewInfoUtil()
            ).apply {
                setWeb(getWebHost())
                setNativeTabBarHost(tabBarViewModel)
            },
            "App"
        )
        webViewHelper.attach()

        // Falls back from the intent extra to the saved bundle, then to an empty string. For
        // example, a null extra with no saved "url" loads "".
        val url = intent.getStringExtra("url")
            ?: bundle?.getString("url")
            ?: ""

        loadInitialUrl(url)
        tabBarViewModel.setBannerVisibility(false, false)
    }
}
