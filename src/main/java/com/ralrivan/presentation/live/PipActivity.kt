/*
 * Shows a web page in a WebView activity that can shrink into a picture-in-picture window.
 * onCreate sets up the view binding, back handling, a "CLOSE_PIP" receiver and the flow
 * collectors, then loads the URL passed under "PIP_URL". Back presses, swipe-down, intercepted
 * links and view-model events lead to switchToPip or finish. The companion's pipState is shared
 * across the process; lifecycle callbacks write it, and outside callers can write it through
 * setState.
 */
package com.ralrivan.presentation.live

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Rational
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import bridge.WebAppBridge
import com.ralrivan.presentation.webview.OYWebView
import app.common.AppUtils
import app.common.PipManager
import app.databinding.RelativeWebBinding
import app.deeplink2.DeepLinkRouter
import errorview.ErrorPresenter
import com.ralrivan.presentation.live.CloseEvent
import kotlinx.coroutines.flow.collectLatest
import app.logging.AppLogger
import device.AppUtils as NetworkUtils
import com.ralrivan.presentation.live.runDelayed
import statusbar.UiError
import app.util2.applyInsetPadding
import app.util2.createWindowInsetsController
import app.util2.launchSafely
import app.webbridge.WebViewModel
import app.webbridge.WebUtil
import app.webbridge.WebViewAction
import webinfo.ScriptType

class PipActivity : PipActivityBase() {
    /**
     * Set in onCreate and always read through safe calls, so any code that runs before inflation
     * does nothing.
     */
    private var binding: RelativeWebBinding? = null
    private val liveViewModel: LiveViewModel by viewModels()
    private val mainViewModel: WebViewModel by viewModels()

    /**
     * Becomes true only inside reloadPage, so onPageFinished hides the error view only for pages
     * loaded after a retry.
     */
    private var pageLoaded = false
    /**
     * Built on first use, which is after setContentView has put the content under
     * window.decorView.
     */
    private val pipController by lazy { createPipController() }

    /**
     * Finishes the activity when a "CLOSE_PIP" broadcast arrives, such as one from
     * sendCloseBroadcast; it is registered in onCreate and unregistered in onDestroy.
     */
    private val closeReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                if (intent.action == "CLOSE_PIP") finish()
            }
        }

    /**
     * Enabled from creation, so it replaces the default back behaviour: back shrinks the page when
     * picture-in-picture is allowed and closes it otherwise.
     */
    private val backCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isPipSupported()) switchToPip() else finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        createWindowInsetsController(window)

        binding = RelativeWebBinding.inflate(layoutInflater).also { setContentView(it.root) }

        binding?.root?.applyInsetPadding()
        onBackPressedDispatcher.addCallback(backCallback)

        // Newer Android versions require a runtime receiver to declare whether it is exported, so
        // the flag is passed explicitly.
        ContextCompat.registerReceiver(this, closeReceiver, IntentFilter("CLOSE_PIP"), ContextCompat.RECEIVER_EXPORTED)

        initViews()
        observeFlows()
        setPipState(1)

        // When the device is offline at start, a full-screen error is shown, and its retry
        // callback goes to reloadPage.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            pipController.showError(UiError.ViewError.FullScreenError)
        }
    }

    /**
     * The three collectors start once the lifecycle reaches CREATED; collectLatest drops handling
     * of an older value when a newer one arrives. A Share action opens the share sheet with
     * encodedData, and any true value from pipVisibility asks for the picture-in-picture window.
     */
    private fun observeFlows() {
        lifecycleScope.launchWhenCreated {
            launchSafely { liveViewModel.eventState.collectLatest { handleUiEvent(it) } }
            launchSafely {
                mainViewModel.openPageFlowView.collectLatest { event ->
                    if (event is WebViewAction.Share) {
                        AppUtils.shareSnsText(this@PipActivity, event.encodedData)
                    }
                }
            }
            launchSafely {
                PipManager.pipVisibility.collectLatest { if (it) switchToPip() }
            }
        }
    }

    /**
     * The WebView is configured before the intent URL loads, so the bridge and client are in place
     * for the first page; without a "PIP_URL" extra nothing loads.
     */
    private fun initViews() {
        binding?.overlay?.setOnClickListener(::onCloseButtonClick)

        configureWebView()
        getUrlFromIntent()?.let { url ->
            binding?.webView?.loadUrl(url)
        }
    }

    /**
     * Gives true only when app-ops reports MODE_ALLOWED for picture-in-picture and the device
     * declares the feature; any other mode gives false. It is checked again on each call, so it
     * follows the user's current setting.
     */
    private fun isPipSupported(): Boolean {
        val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode =
            appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                android.os.Process.myUid(),
                packageName,
            )
        val result =
            if (mode == AppOpsManager.MODE_ALLOWED) {
                packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
            } else {
                false
            }
        AppLogger.log("isEnablePip : $result")

        return result
    }

    /**
     * Returns whatever enterPictureInPictureMode reports, or false after logging the exception if
     * that call throws.
     */
    private fun enterPipSafely(params: PictureInPictureParams): Boolean =
        try {
            enterPictureInPictureMode(params)
        } catch (e: Exception) {
            AppLogger.logError(
                PipActivity::class.java.simpleName,
                "safeEnterPictureInPictureMode : ",
                e,
            )
            false
        }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        // Page scripts reach the bridge as "App"; it is built with liveViewModel and has
        // mainViewModel set as its web listener.
        binding?.webView?.let { webView ->
            val appInterface = WebAppBridge(webView.webViewInfoUtil, liveViewModel)

            appInterface.setWebListener(mainViewModel)
            webView.addJavascriptInterface(appInterface, "App")
        }

        // 웹뷰 세팅
        binding?.webView?.settings?.run {
            javaScriptEnabled = true
            setGeolocationEnabled(true) // 위치권한
            setSupportZoom(true) // 줌컨트롤 허용
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            defaultTextEncodingName = "UTF-8"
            pluginState = WebSettings.PluginState.ON

            // Lets page JavaScript open new windows without a user gesture.
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true

            // Mixed content and cookie setup share one try, so a failure there is only printed and
            // the remaining settings are still applied.
            try {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.setAcceptThirdPartyCookies(binding?.webView, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            loadWithOverviewMode = true // 웹뷰크기에 맞게 화면 자동 조정
            setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        // 화면 계속 표시 ( wake_lock 을 해제하지 않으면 계속켜짐 유지됨 )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding?.webView?.apply {
            isHorizontalScrollBarEnabled = true
            setHorizontalScrollbarOverlay(true)
            isVerticalScrollBarEnabled = true
            setVerticalScrollbarOverlay(true)
            isScrollbarFadingEnabled = true

            webViewClient =
                object : WebViewClient() {
                    override fun onPageFinished(
                        view: WebView?,
                        url: String,
                    ) {
                        // Records each finished URL in the view's webViewInfoUtil, but only when
                        // the view is an OYWebView.
                        super.onPageFinished(view, url)
                        (view as? OYWebView)
                            ?.webViewInfoUtil
                            ?.recordUrl(url, ScriptType.URL_FINISHED)

                        if (pageLoaded) pipController.hideError()
                    }

                    override fun onPageStarted(
                        view: WebView?,
                        url: String?,
                        favicon: Bitmap?,
                    ) {
                        super.onPageStarted(view, url, favicon)
                        (view as? OYWebView)
                            ?.webViewInfoUtil
                            ?.recordUrl(url ?: "", ScriptType.URL_STARTED)
                    }

                    // Shopping URLs return false, so the WebView loads them in place. Every other
                    // URL is cancelled and passed to onLinkClicked along with the value
                    // WebUtil.extractHost gives for it.
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        url: String,
                    ): Boolean {
                        val action = WebUtil.extractHost(url)
                        return if (liveViewModel.isShoppingUrl(url)) {
                            false
                        } else {
                            onLinkClicked(action, url)
                            true
                        }
                    }
                }
        }
    }

    /**
     * The error view is drawn over the decor view, and its retry callback passes the UiError to
     * reloadPage.
     */
    private fun createPipController() =
        ErrorPresenter(this, window.decorView as ViewGroup) {
            reloadPage(it)
        }

    private fun switchToPip() {
        // Returns early when the window is already in picture-in-picture or when it is not
        // allowed.
        if (isInPictureInPictureMode || !isPipSupported()) return
        AppLogger.log("switchToPip) currentState : ${lifecycle.currentState}")

        val pipBuilder =
            PictureInPictureParams.Builder().apply {
                // The ratio is width to height, 180:320, which gives a portrait 9:16 window with
                // no custom actions.
                setAspectRatio(Rational(180, 320))
                setActions(null)
            }

        // The state becomes 2 only when entry succeeded.
        if (enterPipSafely(pipBuilder.build())) {
            setPipState(2)
            PipManager.moveOtherTaskToFront()
        }
    }

    /**
     * Sets pageLoaded so that the next onPageFinished hides the error view.
     */
    private fun reloadPage(error: UiError) {
        binding?.webView?.reload()
        pageLoaded = true
    }

    /**
     * Reports the current URL, which may be null, in a CloseEvent before finishing.
     */
    private fun onCloseButtonClick(view: View) {
        liveViewModel.handleEvent(CloseEvent(binding?.webView?.url))
        finish()
    }

    private fun onLinkClicked(
        action: String?,
        url: String,
    ) {
        // "closeLive" only finishes. Any other link first broadcasts its path. A live URL then
        // finishes. When picture-in-picture is not allowed, finish is scheduled 500 ms later.
        // switchToPip is called in every case and returns early when not allowed.
        when (action) {
            "closeLive" -> {
                finish()
            }

            else -> {
                sendPageMoveBroadcast(url)
                if (liveViewModel.isLiveUrl(url)) finish()
                if (!isPipSupported()) {
                    runDelayed(500L) {
                        finish()
                    }
                }
                switchToPip()
            }
        }
    }

    private fun sendPageMoveBroadcast(url: String) {
        try {
            val host = Uri.parse(url).host ?: ""
            val path = url.substring(url.indexOf(host) + host.length)
            Intent("BR_MAIN").apply {
                putExtra("BR_MAIN_EXTRA_MOVE_PAGE", path)
                // Only receivers holding the named permission get this broadcast, and any
                // exception is swallowed.
                sendBroadcast(this, "com.ralrivan.mypermission")
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    private fun closeSocket2() {
        // Asks the page to run its closeSocket() function, and the result is discarded.
        binding?.webView?.evaluateJavascript("javascript:closeSocket()") { ignoreJsResult(it) }
    }

    private fun ignoreJsResult(value: String?) {
        /* nothing to do */
    }

    private fun destroyWebView(webView: OYWebView?) {
        webView?.removeAndDestroy()
    }

    private fun setPipState(state: Int) {
        pipState = state
    }

    /**
     * Stores 3 and asks PipManager to finish its other tasks.
     */
    private fun resetPipState() {
        pipState = 3
        PipManager.run { finishOtherTasks() }
    }

    /**
     * Half the WebView's measured height, taken with a right shift by one; for example 1200 gives
     * 600f. It is null before binding exists.
     */
    override val maxTouchY: Float? get() {
        val webView = binding?.webView ?: return null
        return (webView.measuredHeight shr 1).toFloat()
    }

    override fun onSwipeDown() {
        switchToPip()
    }

    /**
     * The blank page is loaded before super.finish so the current page stops rendering. Then the
     * keep-screen-on flag set in configureWebView is cleared.
     */
    override fun finish() {
        binding?.webView?.loadUrl("about:blank")
        super.finish()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        closeSocket2()

        PipManager.moveOtherTaskToFront()
    }

    override fun onDestroy() {
        super.onDestroy()
        closeSocket2()

        // unregisterReceiver throws if the receiver is not registered, so any failure is only
        // printed.
        try {
            unregisterReceiver(closeReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        resetPipState()
        destroyWebView(binding?.webView)
    }

    /**
     * A new "PIP_URL" reuses this instance's WebView; an intent without the extra leaves the
     * current page.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        getUrlExtra(intent)?.let { url -> binding?.webView?.loadUrl(url) }
    }

    /**
     * Entering picture-in-picture stores 2. Leaving it while the lifecycle is only CREATED,
     * meaning stopped, resets the state to 3. Leaving it while started, as when the window is
     * expanded back, stores 1.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            setPipState(2)
        } else {
            if (lifecycle.currentState == Lifecycle.State.CREATED) {
                resetPipState()
            } else {
                setPipState(1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setPipState(1)
    }

    private fun getUrlFromIntent(): String? = getUrlExtra(intent)

    private fun getUrlExtra(intent: Intent) = intent.getStringExtra("PIP_URL")

    /**
     * Both events route a deep link built from the event URL; Navigate then shrinks the window,
     * and NavigateAndClose closes it.
     */
    private fun handleUiEvent(event: LiveEvent) =
        when (event) {
            is LiveEvent.Navigate -> {
                DeepLinkRouter.route(this, DeepLinkRouter.buildDeepLink(event.url))
                switchToPip()
            }

            is LiveEvent.NavigateAndClose -> {
                DeepLinkRouter.route(this, DeepLinkRouter.buildDeepLink(event.url))
                finish()
            }
        }

    companion object {
        // 1 while shown as an activity, 2 in picture-in-picture mode, 3 after a reset
        private var pipState: Int = 3

        /**
         * Stores 4; nothing in this class reads that value back except getState.
         */
        fun setStateHidden() {
            setState(4)
        }

        fun setStateClosing() {
            setState(5)
        }

        fun setState(state: Int) {
            pipState = state
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity. A null
         * context returns false without starting anything, and true only means the start was
         * requested.
         */
        fun startPip(
            context: Context?,
            url: String,
        ): Boolean {
            if (context != null) {
                Intent(context, PipActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    putExtra("PIP_URL", url)
                    context.startActivity(this)
                }
                return true
            }
            return false
        }

        fun getState(): Int = pipState

        /**
         * Sends an implicit broadcast with the action closeReceiver listens for; a null context
         * does nothing.
         */
        fun sendCloseBroadcast(context: Context?) {
            context?.sendBroadcast(Intent("CLOSE_PIP"))
        }
    }
}
