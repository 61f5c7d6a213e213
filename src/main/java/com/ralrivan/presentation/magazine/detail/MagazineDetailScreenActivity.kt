/*
 * Shows a web page in a WebView, with a tab bar fragment, on top of a base detail activity that
 * gets its progress bar, swipe layout and web view from the overridden properties here. Loading,
 * page finishing and closing all branch on appConfigRepository.isEnabled() and
 * detailViewModel.isReady(). While the activity is started, events from the shared tab bar view
 * model load URLs or run scripts in the WebView. Each finished page reports its URL back to that
 * view model. Because binding is lateinit, initViews must assign it before any member reads it.
 */
package com.ralrivan.presentation.magazine.detail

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
import bd.MagazineDetailBinding
import com.ralrivan.R
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import gc.launchIO
import gd.AppConfigRepository
import ig.Settings
import ig.WebViewLoader
import je.JsBridgeImpl
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.TabBarEvent
import app.jaldero.TabBarFragment
import me.TabBarViewModel
import tb.AppConfig
import we.WebViewController
import xe.StackInfo

/**
 * 매거진 상세 페이지를 WebView로 보여주는 Activity입니다.
 */
class MagazineDetailScreenActivity : BaseMagazineDetailActivity() {


    override val detailViewModel: MagazineDetailViewModel by viewModels()
    private val sharedViewModel: TabBarViewModel by viewModels()
    /**
     * The lazy block defers reading binding until first use, so touching webBridge before
     * initViews assigns binding throws UninitializedPropertyAccessException.
     */
    private val webBridge: WebViewController  by lazy {
        WebViewController(
            binding.webView,
            binding.imageView,
            "/m/mtn/magazine/editorial"
        )
    }
    private lateinit var binding: MagazineDetailBinding

    @Inject
    lateinit var appConfigRepository: AppConfigRepository
    /**
     * Back press first walks the WebView history. Only when no entry is left does it call the
     * overridden finish below, which clears the session.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
        }
    }

    override val progressBar: ProgressBar
        get() = binding.progressBar

    override val swipeRefresh: CustomSwipeLayout
        get() = binding.swipeRefresh

    override val webView: OYWebView
        get() = binding.webView

    override fun getBackPressedCallback(): OnBackPressedCallback {
        return backPressedCallback
    }

    /**
     * The base implementation runs only when the flag is on and the view model is not ready. In
     * every other case openUrl handles the URL.
     */
    override fun loadUrl(url: String) {
        if (appConfigRepository.isEnabled()) {
            if (detailViewModel.isReady()) {
                openUrl(url)
            } else {
                super.loadUrl(url)
            }
        } else {
            openUrl(url)
        }
    }

    /**
     * WebView를 리로드 합니다.
     */
    private fun reloadWebView() {
        // The reload runs as page script, and the empty callback discards whatever the script
        // returns.
        val javaScriptInterface = "javascript:window.location.reload(true)"
        binding.webView.evaluateJavascript(javaScriptInterface) {}
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // A null URL becomes "", so the shared view model always gets a non-null value, and it is
        // told before the base handler runs.
        sharedViewModel.setCurrentUrl(url ?: "")
        sharedViewModel.markPageLoaded()
        super.onPageFinished(view, url)
    }

    override fun observeEvents() {
        launchIO(lifecycleScope) {
            // Both collectors are cancelled when the activity drops below STARTED and restarted on
            // return, so no event is acted on while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchIO(this) {
                    // collectLatest cancels the handling of an earlier event once a newer one
                    // arrives.
                    detailViewModel.observeEvents().collectLatest {
                        when (it) {
                            DetailEvent.Close -> finish()
                        }
                    }
                }

                // WebView calls must run on the main thread, so this uses Dispatchers.Main rather
                // than launchIO. OpenUrl and OpenPath both load it.url unchanged.
                launch(Dispatchers.Main) {
                    sharedViewModel.observeTabEvents().collectLatest {
                        when (it) {
                            is TabBarEvent.OpenUrl -> {
                                binding.webView.loadUrl(it.url)
                            }

                            is TabBarEvent.OpenPath -> {
                                binding.webView.loadUrl(it.url)
                            }

                            is TabBarEvent.RunScript -> {
                                binding.webView.evaluateJavascript(it.script) {}
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initViews() {
        binding = MagazineDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The tag check keeps a recreated activity, whose restored fragment already exists, from
        // adding a second tab bar.
        if (supportFragmentManager.findFragmentByTag(TabBarFragment::class.java.simpleName) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.tabBar, TabBarFragment(), TabBarFragment::class.java.simpleName)
                .commit()
        }

        binding.swipeRefresh.setOnRefreshListener {
            reloadWebView()
        }
        binding.swipeRefresh.isEnabled = true

        // Page scripts reach this bridge under the name "App". The bridge is given the view model,
        // the navigator and the shared tab bar view model.
        binding.webView.addJavascriptInterface(
            JsBridgeImpl(
                detailViewModel,
                binding.webView.webViewInfoUtil
            ).apply {
                setNavigator(jsNavigator)
                setTabBarViewModel(sharedViewModel)
            }, "App"
        )

        sharedViewModel.setTabBarVisible(false, false)
    }

    override fun loadInitialUrl(savedInstanceState: Bundle?) {
        webBridge.attach()
        // The URL comes from the intent extra, then from saved state, and is "" if neither has it.
        val url = intent.getStringExtra("url") ?: savedInstanceState?.getString("url") ?: ""
        val baseUrl = URLEncoder.encode(url, "UTF-8")
        if (appConfigRepository.isEnabled()) {
            loadDirectly(url)
        } else {
            WebViewLoader.load(
                webView = binding.webView,
                url = "${AppConfig.baseUrl()}?baseUrl=${baseUrl}",
                settings = Settings.defaultSettings(),
                fallbackUrl = url
            )
        }
    }

    override fun finish() {
        try {
            // The session is cleared when the flag is off, or when it is on and the view model is
            // ready. Exceptions are printed and swallowed so that super.finish always runs.
            if (appConfigRepository.isEnabled()) {
                if (detailViewModel.isReady()) {
                    clearSession()
                }
            } else {
                clearSession()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.finish()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. A null or default
         * url ends up as "" in loadInitialUrl unless saved state has one.
         */
        fun start(context: Context, url: String?="",stackInfo: StackInfo?=null) {
            context.startActivity(
                Intent(context, MagazineDetailScreenActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("stackInfo", stackInfo)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

}
