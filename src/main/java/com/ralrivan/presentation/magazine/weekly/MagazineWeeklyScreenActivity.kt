/*
 * Shows a weekly magazine web page in an OYWebView, with a tab bar fragment, pull-to-refresh and a
 * JavaScript bridge exposed as "App". The binding is only assigned in setupViews, so anything that
 * touches it, including the lazy webViewController, must run after that. Loading and finishing
 * both branch on appConfigRepository.isHybridEnabled(): with hybrid on, the work waits on
 * weeklyViewModel.isReady(), and with it off the work runs directly. TabBarViewModel is shared by
 * the web view, the bridge and this activity, which turns its events into page loads or scripts
 * and reports each finished page back to it.
 */
package com.ralrivan.presentation.magazine.weekly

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
import databinding.ActivityMagazineWeeklyScreenBinding
import com.ralrivan.R
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import config.AppConfigRepository
import coroutine.launchJob
import loader.HeaderConfig
import loader.WebViewLoader
import bridge.JsBridge
import kotlinx.coroutines.flow.collectLatest
import tabbar.TabBarEvent
import app.jaldero.TabBarFragment
import tabbar.TabBarViewModel
import urls.WebUrls
import controller.WebViewController
import stack.StackInfo
import java.net.URLEncoder
import javax.inject.Inject

class MagazineWeeklyScreenActivity : WebViewBaseActivity() {

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so callers that are not activities can start this screen.
         * The url is always put as an extra, so with the default "" initWebView reads "" from the
         * intent and never falls back to the saved state.
         */
        fun start(context: Context, url: String = "", stackInfo: StackInfo? = null) {
            val intent = Intent(context, MagazineWeeklyScreenActivity::class.java).apply {
                putExtra("url", url)
                putExtra("stackInfo", stackInfo)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    // region Inject
    @Inject
    lateinit var appConfigRepository: AppConfigRepository
    // endregion Inject

    // region View Binding
    private lateinit var binding: ActivityMagazineWeeklyScreenBinding
    // endregion View Binding

    // region ViewModel
    private val weeklyViewModel: WeeklyViewModel by viewModels()
    private val tabBarViewModel: TabBarViewModel by viewModels()
    // endregion ViewModel


    private val webViewController: WebViewController by lazy {
        // Lazy because binding does not exist until setupViews; the first access is the attach()
        // call in initWebView.
        WebViewController(binding.webView, binding.backgroundImage,
            "/m/mtn/magazine/weekly-magazine")
    }

    // 뒤로가기
    private val backPressedHandler = object : OnBackPressedCallback(true) {
        // Steps back through the web history first and only closes the screen when no history
        // remains, which goes through the overridden finish below.
        override fun handleOnBackPressed() {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
        }
    }

    override fun backPressedCallback(): OnBackPressedCallback {
        return backPressedHandler
    }

    private fun reloadPage() {
        // Forces the current page to reload for pull-to-refresh; the script's return value is
        // ignored.
        binding.webView.evaluateJavascript("javascript:window.location.reload(true)") { value -> onReloadResult(value) }
    }

    private fun onReloadResult(value: String?) {}

    private fun ignoreScriptResult(value: String?) {}

    // region Abstract Implement Function
    override fun viewModel(): WeeklyViewModel {
        return weeklyViewModel
    }

    override fun progressBar(): ProgressBar {
        return binding.progressBar
    }

    override fun swipeRefreshLayout(): CustomSwipeLayout {
        return binding.swipeRefresh
    }

    override fun webView(): OYWebView {
        return binding.webView
    }

    // WebView 페이지 로딩 완료 시 호출 - 탭바 상태 업데이트
    override fun onPageFinished(view: WebView?, url: String?) {
        // A null url is reported as "", and the tab bar is updated before the base class handles
        // the event.
        tabBarViewModel.setCurrentUrl(url ?: "")
        tabBarViewModel.onPageLoaded()
        super.onPageFinished(view, url)
    }

    override fun loadUrl(url: String) {
        // Hybrid on and ready loads directly, hybrid on but not ready defers to the base class,
        // and hybrid off always loads directly.
        if (appConfigRepository.isHybridEnabled()) {
            if (weeklyViewModel.isReady()) {
                loadUrlInWebView(url)
            } else {
                super.loadUrl(url)
            }
        } else {
            loadUrlInWebView(url)
        }
    }

    override fun observeState() {
        lifecycleScope.launchJob {
            // Both collectors start each time the activity reaches STARTED and are cancelled when
            // it drops below that. collectLatest abandons handling of an older item once a newer
            // one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchJob {
                    weeklyViewModel.uiState().collectLatest { state ->
                        when (state) {
                            WeeklyUiState.Closed -> finish()
                        }
                    }
                }
                launchJob {
                    // Navigate and Open are handled the same way, both loading the url in this
                    // same web view.
                    tabBarViewModel.events().collectLatest { event ->
                        when (event) {
                            is TabBarEvent.Navigate -> binding.webView.loadUrl(event.url)
                            is TabBarEvent.Open -> binding.webView.loadUrl(event.url)
                            is TabBarEvent.Script -> binding.webView.evaluateJavascript(event.script) { value -> ignoreScriptResult(value) }
                        }
                    }
                }
            }
        }
    }


    override fun setupViews() {
        binding = ActivityMagazineWeeklyScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // replace rather than add keeps a single TabBarFragment in the container when setup runs
        // again.
        supportFragmentManager.beginTransaction()
            .replace(R.id.tabBar, TabBarFragment(), TabBarFragment::class.java.simpleName)
            .commit()

        binding.swipeRefresh.setOnRefreshListener(this::reloadPage)
        binding.swipeRefresh.isEnabled = true

        binding.webView.setTabBarViewModel(tabBarViewModel)
    }

    override fun initWebView(savedInstanceState: Bundle?) {
        binding.webView.addJavascriptInterface(
            JsBridge(weeklyViewModel, binding.webView.webViewInfoUtil).apply {
                setWebViewListener(webViewListener)
                setTabBarViewModel(tabBarViewModel)
            }, "App"
        )

        webViewController.attach()

        // Precedence is the intent extra, then the saved "url", then "".
        val parentUrl = intent.getStringExtra("url") ?: savedInstanceState?.getString("url") ?: ""
        // Encoded so the whole url fits in one baseUrl query value, e.g. "a b&c" becomes
        // "a+b%26c"; only the non-hybrid branch uses it.
        val encodedUrl = URLEncoder.encode(parentUrl, "UTF-8")

        if (appConfigRepository.isHybridEnabled()) {
            loadNativeUrl(parentUrl)
        } else {
            val fullUrl = WebUrls.webBaseUrl() + "?baseUrl=" + encodedUrl
            WebViewLoader.load(binding.webView, fullUrl, HeaderConfig.defaultHeaders(), parentUrl)
        }
        // Activity 시작 시 UI 표시 허용
        tabBarViewModel.updateState(shouldHideTabBar = false, shouldHideToolBar = false)

    }

    override fun finish() {
        // Uses the same hybrid and readiness rule as loadUrl. Any exception is printed and
        // swallowed, so super.finish always runs.
        try {
            if (appConfigRepository.isHybridEnabled()) {
                if (weeklyViewModel.isReady()) {
                    onWebViewFinish()
                }
            } else {
                onWebViewFinish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.finish()
    }
}
