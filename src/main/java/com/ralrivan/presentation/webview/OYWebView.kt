/*
 * A WebView that, outside edit mode, sets up its settings, cookies and scrollbars and exposes
 * seven JavaScript bridges, all sharing one WebViewInfoUtil. It also appends an app suffix to the
 * stock user agent. The overrides of loadUrl, postUrl and evaluateJavascript first pass each call
 * through, then record the URL or script in that util and log it. While the view is attached and
 * lifecycle tracking is on, an observer reports resume and destroy to WebViewInfoHooks and
 * registers the view with WebViewManager. View models are wired into the bridges through setters
 * after construction.
 */
package com.ralrivan.presentation.webview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner

import app.common.AppUtils
import app.common.WebViewInfoHooks
import app.common.WebViewManager
import app.di2.WebViewInfoUtilFactory
import javax.inject.Inject
import dagger.hilt.android.EntryPointAccessors
import app.webbridge2.AnalyticsBridge
import app.webbridge2.AnalyticsWebInterface
import app.webbridge2.AppInterface
import app.webbridge2.AppsFlyerWebInterface
import app.webbridge2.TabBarBridge
import app.webbridge2.ThemeTabBridge
import app.webbridge2.DortaLorBridge
import app.jaldero.JaldeRoViewModel
import app.logging.AppLogger
import app.viewmodel2.MainViewModel
import app.webbridge.WebViewModel
import webviewinfo.ScriptType
import webviewinfo.WebViewInfoUtil

open class OYWebView : WebView {

    @Inject
    lateinit var webViewInfoUtilFactory: WebViewInfoUtilFactory

    @Inject
    lateinit var webViewManager: WebViewManager
    /**
     * loadUrl(String) and postUrl set this back to 0, but the loadUrl overload that takes headers
     * leaves it unchanged.
     */
    var loadingProgress: Int = 0

    interface AppReviewListener {
        fun onReviewRequested()
    }

    companion object

    /**
     * Holds the stock user agent, captured by init() before it is replaced. It stays null in edit
     * mode.
     */
    var originalUserAgent: String? = null
        private set

    // The @Inject fields are filled here, before the initializers below read them.
    init {
        EntryPointAccessors.fromApplication(context.applicationContext, OYWebViewInjector::class.java).inject(this)
    }
    /**
     * Each bridge and each load or script override records into this one instance.
     */
    val webViewInfoUtil: WebViewInfoUtil = webViewInfoUtilFactory.create(this)

    /**
     * The bridges are built as fields, before the constructor body's init() registers them.
     */
    private val appsFlyerBridge = AppsFlyerWebInterface(webViewInfoUtil)

    private val appBridge = AppInterface(webViewInfoUtil)

    private val brazeBridge = AnalyticsBridge(webViewInfoUtil)

    private val analyticsBridge = AnalyticsWebInterface(webViewInfoUtil)

    private val dortalorBridge = DortaLorBridge(webViewInfoUtil)

    private val jsBridgeMain = TabBarBridge(webViewInfoUtil)

    private val uiBridge = ThemeTabBridge(webViewInfoUtil)

    /**
     * init() must run before applyUserAgent, because applyUserAgent builds its string from the
     * originalUserAgent that init() stores.
     */
    constructor(context: Context) : super(context) {
        if (!isInEditMode) {
            init()
            applyUserAgent()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode) {
            init()
            applyUserAgent()
        }
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        loadingProgress = 0
        // An empty URL still reaches super.loadUrl and resets progress, but it is neither recorded
        // nor logged.
        if (!TextUtils.isEmpty(url)) {
            webViewInfoUtil.recordUrl(url)
            AppLogger.log("OYWebView", "loadUrl : $url")
            AppLogger.log("OYWebView", "UA : ${settings.userAgentString}")
        }
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        super.loadUrl(url, additionalHttpHeaders)
        webViewInfoUtil.recordUrl(url)
        AppLogger.log("OYWebView", "loadUrl : $url headers : $additionalHttpHeaders")
    }

    override fun postUrl(url: String, postData: ByteArray) {
        super.postUrl(url, postData)
        loadingProgress = 0
        webViewInfoUtil.recordUrl(url)
        AppLogger.log("OYWebView", "postUrl : $url")
    }

    private fun getUserAgent(): String {
        // The string is always rebuilt from the saved stock value, so repeated applyUserAgent
        // calls never add the suffix twice.
        return this.originalUserAgent + AppUtils.getUserAgent()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
    private fun init() {
        val webSettings = settings
        originalUserAgent = webSettings.userAgentString
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.textZoom = 100
        webSettings.useWideViewPort = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.setGeolocationEnabled(true)
        webSettings.setSupportZoom(true)
        webSettings.setSupportMultipleWindows(true)
        webSettings.loadWithOverviewMode = true
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // A failure from the cookie manager is caught and printed, so the scrollbar and bridge
        // setup still runs.
        try {
            CookieManager.getInstance().also {
                it.setAcceptCookie(true)
                it.setAcceptThirdPartyCookies(this, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isHorizontalScrollBarEnabled = true
        setHorizontalScrollbarOverlay(true)
        isVerticalScrollBarEnabled = true
        setVerticalScrollbarOverlay(true)
        isScrollbarFadingEnabled = true
        // Each object becomes a global under this name in page JavaScript, so the names must match
        // what the pages call.
        addJavascriptInterface(analyticsBridge, "AnalyticsWebInterface")
        addJavascriptInterface(appBridge, "App")
        addJavascriptInterface(appsFlyerBridge, "Appsflyer")
        addJavascriptInterface(brazeBridge, "Braze")
        addJavascriptInterface(dortalorBridge, "dortalor")
        addJavascriptInterface(jsBridgeMain, "JS_BRIDGE_MAIN")
        addJavascriptInterface(uiBridge, "ui")
    }

    /**
     * ON_RESUME fires on every resume, so register may be called for the same view many times.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Event.ON_RESUME -> {
                AppLogger.log("OYWebView " + hashCode(), "ON_RESUME")
                WebViewInfoHooks.onWebViewInfoLoaded(webViewInfoUtil)
                webViewManager.register(this)
            }

            Event.ON_PAUSE -> {
                clearFocus()
            }
            Event.ON_DESTROY -> {
                AppLogger.log("OYWebView " + hashCode(), "ON_DESTROY")
                WebViewInfoHooks.onWebViewInfoChanged(webViewInfoUtil)
            }

            else -> {}
        }
    }

    private fun invokeAppReview(callback: AppReviewListener?) {
        callback?.onReviewRequested()
    }

    /**
     * The script is recorded as ScriptType.JS right after dispatch, before its result arrives
     * through resultCallback.
     */
    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        super.evaluateJavascript(script, resultCallback)
        webViewInfoUtil.recordScript(script, ScriptType.JS)
        AppLogger.log("OYWebView", "evaluateJavascript : $script, $resultCallback")
    }

    /**
     * Removing the view from its parent first triggers onDetachedFromWindow, which drops the
     * lifecycle observer before destroy().
     */
    fun removeAndDestroy() {
        (parent as? ViewGroup)?.removeView(this)
        destroy()
    }

    fun applyUserAgent() {
        this.settings.userAgentString = getUserAgent()
    }

    /**
     * Tracking is checked on each attach. If the view tree has no lifecycle owner, no observer is
     * added.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (webViewInfoUtil.isLifecycleTracked()) {
            findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
        }
    }

    /**
     * Removal runs whether or not the observer was added, and removing an absent observer does
     * nothing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(lifecycleObserver)
    }

    /**
     * A null listener still installs a callback, which then does nothing when it fires.
     */
    fun setAppReviewListener(appReviewListener: AppReviewListener?) {
        appsFlyerBridge.setHighValueCallback {
            invokeAppReview(appReviewListener)
        }
    }

    /**
     * One view model serves six of the seven bridges. The tab bar bridge is wired only by
     * setTabBarViewModel.
     */
    fun setWebViewModel(webViewModel: WebViewModel) {
        appBridge.setWebListener(webViewModel)
        brazeBridge.setAppHandler(webViewModel)
        appsFlyerBridge.setWebListener(webViewModel)
        analyticsBridge.setWebListener(webViewModel)
        dortalorBridge.setAppHandler(webViewModel)
        uiBridge.setThemeListener(webViewModel)
    }

    /**
     * This overrides the composed string until the next applyUserAgent call.
     */
    fun setUserAgentManually(customUserAgent: String) {
        this.settings.userAgentString = customUserAgent
    }

    fun setTabBarViewModel(tabBarViewModel: JaldeRoViewModel) {
        jsBridgeMain.setTabBar(tabBarViewModel)
        appBridge.setNativeTabBarHost(tabBarViewModel)
        uiBridge.setTabBar(tabBarViewModel)
    }

    fun setMainViewModel(mainViewModel: MainViewModel) {
        uiBridge.setDrataRex(mainViewModel)
    }
}
