/*
 * Hosts an app WebView screen: subclasses supply the WebView, progress bar, swipe layout and page
 * view model, and this base wires them to a shared bridge view model, a custom WebViewClient and
 * WebChromeClient, permission and activity-result routing, and session persistence. onCreate fixes
 * the order: bindings are set up first. setupViews then installs transitions, back handling,
 * refresh and both clients. After that the binder and subclass views are initialised, the result
 * router is attached, and lifecycle-bound flow collectors start. Page loads pass through the
 * client, which diverts in-app URLs to openExternalUrl and forwards start and finish to
 * overridable hooks. The canPause and resumeRequested flags decide whether pause and resume save
 * or restore the session.
 */
package app.webfragment

import javax.inject.Inject
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.BarcodeResultHandler
import app.common.ContactPickHandler
import app.common.KakaoResultHandler
import app.common.LocationPermissionHelper
import app.common.PermissionBridge
import app.common.RefreshListener
import app.common.SettingsLauncher
import app.deeplink2.DeepLinkRouter
import app.deeplink4.DeepLinkHandler
import errorview.ErrorPresenter
import app.location.CameraPermissionHelper
import app.logging.AppLogger
import app.prefs.PreferenceStore
import app.session.webview.SessionStorageManager
import app.session.webview.postSessionData
import app.upload.collectUploadEvents
import app.url.PermissionCode
import app.url.ServerUrls
import app.util2.launchSafely
import app.webbridge.AppWebViewClient
import app.webbridge.SwipeRefreshWebClient
import app.webbridge.WebViewModel
import app.webbridge.WebViewBinder
import app.webbridge.WebViewChromeClient
import app.webbridge.collectStorageEvents
import app.webevent.WebViewEventListener
import app.webhost.WebViewHost2
import app.webview2.WebNavigationGuard
import broadcast.MessageBroadcaster
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.data.repository.AuthRepository
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import java.net.URLEncoder
import kotlinx.coroutines.flow.collectLatest
import statusbar.ActivityResultRouter
import statusbar.RefreshObserver
import statusbar.StatusBarController
import app.webbridge.progressBar
import app.webbridge.setProgressEnabled
import app.webbridge.fileChooserHandler
import app.webbridge.permissionHandler
import app.webbridge.webViewModel
import app.webbridge.updateLocationGranted

/**
 * Subclasses must provide webView4, progressBar, swipeLayout and initViews, and override either
 * nativeBridge or viewModel.
 */
abstract class BaseWebViewActivity : BaseActivity(), WebViewHost2, WebViewEventListener {

    companion object {
        private val TAG = BaseWebViewActivity::class.java.simpleName
    }

    /**
     * False until the first onPause, so the onResume that follows onCreate does not restore a
     * session; once set it stays true.
     */
    private var resumeRequested: Boolean = false
    /**
     * Written by onPause, which resets it to true, and by the RESUMED-state session collector,
     * which sets it to false; when false at the next pause, saving the session is skipped once.
     */
    var canPause: Boolean = true

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler
    @Inject
    lateinit var nativeStorageRepository: AuthRepository
    private var webViewClient: WebViewClient? = null
    private var webChromeClient: WebChromeClient? = null

    private val navigationGuard = WebNavigationGuard()
    /**
     * Obtained through viewModels, so the instance is scoped to this activity and survives
     * configuration changes; the same object is given to the WebView, both clients, the binder and
     * the flow collectors.
     */
    val webViewModel2: WebViewModel by viewModels<WebViewModel>()

    /** The bridge view model under the name the screens use. */
    val webViewModel: WebViewModel get() = webViewModel2
    /**
     * Lazy, so the store is created only when a permission result first needs it.
     */
    private val preferenceStore: PreferenceStore by lazy { PreferenceStore(this@BaseWebViewActivity) }

    val loadingState: ObservableBoolean = ObservableBoolean(false)

    /**
     * May stay null; every use goes through a safe call, so page-start mode fetches, login-status
     * style fetches and listener clearing do nothing without it.
     */
    protected var webBridge: StatusBarController? = null

    /**
     * Routes results for request codes 1011, 1013 and 1014, supplies the file chooser handler and
     * gallery launcher, is attached in onCreate and released in finish.
     */
    private val bridgeManager = ActivityResultRouter()
    /**
     * Built on first use, which is in setupWebChromeClient after the webChromeClient field is
     * assigned; the value read here is captured once and never refreshed.
     */
    private val javascriptBridge: PermissionBridge by lazy {
        PermissionBridge(webView4, webChromeClient as? RefreshListener)
    }

    /**
     * Built on first access, the observe call at the end of onCreate, so the hash code it receives
     * is that of webView4 at that moment; its callback reloads whatever getCurrentWebView returns
     * when it fires.
     */
    private val refreshController: RefreshObserver by lazy {
        RefreshObserver(this@BaseWebViewActivity, getCurrentWebView()?.hashCode()) {
            getCurrentWebView()?.reload()
        }
    }

    /**
     * Error views are attached to the window's decor view; the retry action reloads the page and
     * sets shouldNotifyFinish on an AppWebViewClient, the same flag a swipe refresh sets. First
     * built in setupWebViewClient when the client is an AppWebViewClient.
     */
    val errorLayoutHelper: ErrorPresenter by lazy {
        ErrorPresenter(
            this,
            window.decorView as ViewGroup
        ) {
            webView4.reload()
            val webViewClient = webView4.webViewClient
            if (webViewClient is AppWebViewClient) {
                webViewClient.shouldNotifyFinish = true
            }
        }
    }


    /**
     * Called from finish before super.finish; an override that skips the super call also skips the
     * navigation guard check.
     */
    open fun releaseBinder() {
        navigationGuard.scheduleCheck()
    }

    open fun onPageFinishedHook(view: WebView, url: String) {

    }

    open fun onPageStartedHook(view: WebView?, url: String?) {

    }

    /**
     * Called from shouldOverrideUrlLoading only for URLs that are not in-app; the base client's
     * decision is returned either way.
     */
    open fun onOverrideUrl(view: WebView, url: String): Boolean = false

    /**
     * Called from finish after super.finish, so the animation applies to the closing transition;
     * API 34 and above use overrideActivityTransition, older versions the deprecated
     * overridePendingTransition.
     */
    open fun applyExitTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                R.anim.webfragment_anim_seamless,
                R.anim.webfragment_anim_no
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.webfragment_anim_seamless, R.anim.webfragment_anim_no)
        }
    }

    open fun createBackCallback(): OnBackPressedCallback = onCreateBackPressedCallback()

    /** Back on the screen: the screen's own callback, or closing the screen. */
    open fun onCreateBackPressedCallback(): OnBackPressedCallback = backCallback ?: object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = finish()
    }

    open val backCallback: OnBackPressedCallback? get() = null

    abstract val webView4: OYWebView

    abstract val progressBar: ProgressBar?

    abstract val swipeLayout: CustomSwipeLayout?

    /** The screen's page view model: a screen overrides this or [viewModel]. */
    open val nativeBridge: BaseWebViewModel get() = viewModel ?: error("no page view model")

    /** The screen's page view model (its URL rules), where the screen has its own. */
    open val viewModel: BaseWebViewModel? get() = nativeBridge

    /**
     * Resets the application store, then broadcasts the URL as an action through
     * MessageBroadcaster; both in-app URL branches of the web view client call this.
     */
    open fun openExternalUrl(url: String) {
        APPlication.instance.store.reset()
        MessageBroadcaster(this@BaseWebViewActivity).sendAction(url)
    }

    /**
     * The deep link is built and routed only inside the openSession callback, so routing waits for
     * the session to be opened on webView4.
     */
    fun runWithWebView(url: String) {
        SessionStorageManager.openSession(webView4) {
            val deepLink = DeepLinkRouter.buildDeepLink(url)
            DeepLinkRouter.route(this, deepLink)
        }
    }

    abstract fun initViews()

    open fun setupBindings() = initDataBinding()

    /** Inflates the screen's layout and sets it as the content. */
    open fun initDataBinding() {}

    override fun getCurrentWebView(): OYWebView? = webView4

    /**
     * Progress display starts disabled; file chooser requests go to the result router and
     * permission requests to javascriptBridge.
     */
    open fun setupWebChromeClient() {
        val client = WebViewChromeClient().apply {
            this.progressBar = this@BaseWebViewActivity.progressBar
            this.progressEnabled = false
            this.fileChooserHandler = bridgeManager.permissionHandler
            this.webViewModel = this@BaseWebViewActivity.webViewModel2
        }
        webView4.webChromeClient = client
        webChromeClient = client
        client.permissionHandler = javascriptBridge

        // Ends a pull-to-refresh only when the layout is refreshing and progress has reached 100,
        // so partial progress updates leave the spinner running.
        client.addProgressListener(object : WebViewChromeClient.ProgressListener {
            override fun onProgress(progress: Int) {
                val swipeLayout = this@BaseWebViewActivity.swipeLayout
                if (swipeLayout != null && swipeLayout.isRefreshing && progress >= 100) {
                    swipeLayout.setRefreshing(false)
                }
            }
        })
    }

    /**
     * Assigns the base webView field used by onActivityResult and installs both clients before
     * initWebView binds the WebView.
     */
    open fun setupViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.webfragment_anim_from_right,
                R.anim.webfragment_anim_seamless
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.webfragment_anim_from_right, R.anim.webfragment_anim_seamless)
        }
        val view = this.webView4
        view.setWebViewModel(this.webViewModel2)
        webView = view
        // Added with this activity as lifecycle owner, so the dispatcher drops the callback when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this@BaseWebViewActivity, createBackCallback())
        swipeLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                this@BaseWebViewActivity.reloadOnRefresh()
            }
        })
        // The web view client goes first, which also creates errorLayoutHelper; the chrome client
        // second, which creates javascriptBridge.
        setupWebViewClient()
        setupWebChromeClient()
    }

    override fun finish() {
        // Relies on setupWebChromeClient having stored a WebViewChromeClient; an open dialog is
        // dismissed before the window goes away.
        val webChromeClient = webChromeClient as WebViewChromeClient
        val alertDialog = webChromeClient.dialog
        if (alertDialog != null && alertDialog.isShowing) {
            alertDialog.dismiss()
        }

        bridgeManager.release()
        releaseBinder()
        super.finish()
        applyExitTransition()
    }

    open fun setupWebViewClient() {
        val client = object : SwipeRefreshWebClient(
            swipeLayout,
            loadingState
        ) {
            // Hides the progress bar after the superclass handling, then lets the subclass react
            // through onPageFinishedHook.
            override fun onPageFinished(webView: WebView, str: String) {
                super.onPageFinished(webView, str)
                progressBar?.setVisibility(View.INVISIBLE)
                onPageFinishedHook(webView, str)
            }

            override fun onPageStarted(webView: WebView?, str: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, str, bitmap)
                this@BaseWebViewActivity.loadingState.set(false)
                progressBar?.setVisibility(View.VISIBLE)
                // In-app URLs are handed over to the app with the JavaScript bridge detached
                if (ServerUrls.isInAppUrl(str.orEmpty())) {
                    // Removal failures are ignored so the hand-over still happens; no return
                    // follows, so the mode fetch and the start hook still run for in-app URLs.
                    try {
                        webView4.removeJavascriptInterface("App")
                    } catch (e: Exception) {

                    }
                    openExternalUrl(str.orEmpty())
                }

                // Launched on the lifecycle scope so the fetch is cancelled when the activity is
                // destroyed; the started URL is passed through, possibly null.
                this@BaseWebViewActivity.lifecycleScope.launchSafely() {
                    webBridge?.fetchMode(str)
                }

                onPageStartedHook(webView, str)

            }

            override fun shouldOverrideUrlLoading(
                webView: WebView,
                webResourceRequest: WebResourceRequest
            ): Boolean {
                val str = webResourceRequest.url.toString()
                // Returning true keeps the WebView from loading in-app URLs; onPageStarted repeats
                // the same check for loads that do not pass through here, such as direct loadUrl
                // calls.
                if (ServerUrls.isInAppUrl(str)) {
                    try {
                        webView4.removeJavascriptInterface("App")
                    } catch (e: Exception) {

                    }
                    openExternalUrl(str)
                    return true
                }
                onOverrideUrl(webView, str)
                return super.shouldOverrideUrlLoading(webView, webResourceRequest)
            }
        }
        // webViewModel2 receives page callbacks from the client, and errorLayoutHelper is attached
        // as UI state listener only when the client is an AppWebViewClient.
        client.pageCallbacks = this.webViewModel2
        webViewClient = client
        webView4.webViewClient = client
        val webViewClient = webViewClient
        if (webViewClient is AppWebViewClient) {
            webViewClient.uiStateListener = errorLayoutHelper
        }
    }

    /**
     * The link is encoded before being placed in the baseUrl query, e.g. "a b&c" becomes
     * "a+b%26c", so its own ? and & do not split the outer query; session data is posted first,
     * then the raw link is loaded through nativeBridge.
     */
    fun openLink(linkUrl: String) {
        val encodedLinkUrl = URLEncoder.encode(linkUrl, "UTF-8")
        postSessionData(
            webView4,
            ServerUrls.cydaRiaUrl() + "?baseUrl=$encodedLinkUrl",
            SessionStorageManager.cachedSessionData,
            linkUrl
        )
        nativeBridge.loadUrl(linkUrl)
    }

    open fun bindViewModel(lifecycleOwner: LifecycleOwner, webViewModel: WebViewModel) {
        navigationGuard.observe(lifecycleOwner, webViewModel)
    }

    /**
     * show=true enables the swipe layout and clears loadingState, unless the layout's tag is
     * false, which leaves both unchanged; show=false disables swiping and sets loadingState, which
     * setupWebController hands to the binder as mForceSwipeDisable.
     */
    override fun setLoading(show: Boolean) {
        if (show) {
            if (swipeLayout != null && swipeLayout?.tag == false) {
                return
            }
            swipeLayout?.setEnabled(true)
            loadingState.set(false)
            return
        }
        swipeLayout?.setEnabled(false)
        loadingState.set(true)
    }

    open fun onCreateHook(savedInstanceState: Bundle?) {

    }

    override fun getBridgeInterface(): BaseWebViewModel = nativeBridge

    /**
     * Each result is dispatched by request code to one handler; unknown codes are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.info(
            TAG,
            "onActivityResult() resultCode=$resultCode, requestCode=$requestCode, data=$data"
        )
        when (requestCode) {
            1009 -> {
                ContactPickHandler(this@BaseWebViewActivity, webView4).onContactPicked(data)
            }

            1010 -> {
                KakaoResultHandler(this@BaseWebViewActivity, webView4).onActivityResult(
                    resultCode,
                    data
                )
            }

            1011, 1013, 1014 -> {
                bridgeManager.onActivityResult(requestCode, resultCode, data)
            }

            1012 -> {
                // Only a result of -1 (Activity.RESULT_OK) with a "script" extra is run, by
                // loading it as a URL into the base webView field that setupViews set to webView4.
                if (resultCode == -1 && data != null) {
                    val script = data.getStringExtra("script")
                    if (script != null) {
                        this.webView?.loadUrl(script)
                    }
                }
            }

            1006 -> {
                BarcodeResultHandler(this@BaseWebViewActivity, webView4).onActivityResult(
                    resultCode,
                    data
                )
            }

            else -> {
                AppLogger.warn(TAG, "No case in MainActivity Request code! requestCode = $requestCode")
            }
        }
    }

    /**
     * Bindings come before setupViews, views before initWebView, and refreshController.observe
     * comes last, so it captures the WebView after subclass initialisation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBindings()
        setupViews()

        initWebView()
        bridgeManager.attach(this)
        onCreateHook(savedInstanceState)

        launchLifecycleCollectors()
        refreshController.observe()
    }


    override fun onDestroy() {
        // Clears the status bar controller's listeners before the superclass tears the activity
        // down.
        webBridge?.clearListeners()
        super.onDestroy()
    }

    override fun onPause() {
        // The session is saved before super.onPause; the flags are set afterwards, so the next
        // resume restores the session and the next pause saves again unless a session-state
        // emission clears canPause in between.
        pauseWebView(getCurrentWebView())
        super.onPause()
        canPause = true
        resumeRequested = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppLogger.debug(TAG, "onRequestPermissionsResult() requestCode = $requestCode")
        // Camera results are consumed first, then location results, which report to
        // javascriptBridge and the chrome client and, on denial, also show the rationale.
        if (CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)) {
            return
        }
        if (LocationPermissionHelper.isLocationPermissionRequest(requestCode)) {
            val isGranted = LocationPermissionHelper.hasLocationPermission(this)
            if (isGranted) {
                javascriptBridge.onLocationGranted()
            } else {
                javascriptBridge.onLocationDenied(false, false)
                LocationPermissionHelper.showPermissionRationale(this)
            }
            val client = this.webChromeClient
            if (client is WebViewChromeClient) {
                client.updateLocationGranted(isGranted)
            }
            return
        }
        // Scans for the first permission denied (-1, Android's PERMISSION_DENIED) with no
        // rationale to show; that case stores the mapped PermissionCode as true. E.g. grants [0,
        // -1] with no rationale for the second stop at index 1; if none match, the raw requestCode
        // is stored as false and code 7 opens settings. An empty array leaves the store untouched.
        if (permissions.isNotEmpty()) {
            val length = permissions.size
            var i = 0
            while (i < length) {
                if (grantResults[i] != -1 || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    i++
                } else {
                    val a2 = PermissionCode.fromRequestCode(requestCode)
                    if (a2 != -1) {
                        preferenceStore.setPermissionGranted(a2, true)
                        return
                    } else {
                        AppLogger.warn(TAG, "onRequestPermissionsResult permissionCode wrong")
                        return
                    }
                }
            }
            preferenceStore.setPermissionGranted(requestCode, false)
            if (requestCode == 7) {
                SettingsLauncher.launch(this)
                return
            } else {
                AppLogger.warn(TAG, "No case for permission requestCode = $requestCode")
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumeWebView(getCurrentWebView())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the launching intent's "url" extra, or an empty string when absent, not the page
        // currently shown.
        val str = getIntent().getStringExtra("url").orEmpty()
        outState.putString("url", str)
        super.onSaveInstanceState(outState)
    }

    /**
     * Ignores its argument and saves the session of getCurrentWebView, only while canPause is
     * true.
     */
    open fun pauseWebView(view: WebView?) {
        if (canPause) {
            SessionStorageManager.saveSession(getCurrentWebView())
        }
    }

    /**
     * Restores only after at least one pause, so a fresh onCreate followed by onResume restores
     * nothing.
     */
    open fun resumeWebView(view: WebView?) {
        if (resumeRequested) {
            SessionStorageManager.resumeSession(getCurrentWebView())
        }
    }

    /**
     * Reloads through a JavaScript location reload and sets shouldNotifyFinish on an
     * AppWebViewClient; the script result goes to onReloadScriptResult.
     */
    private fun reloadOnRefresh() {
        webView4.evaluateJavascript("javascript:window.location.reload(true)") {
            onReloadScriptResult(it)
        }
        val webViewClient = webView4.webViewClient
        if (webViewClient is AppWebViewClient) {
            webViewClient.shouldNotifyFinish = true
        }
    }

    private fun onReloadScriptResult(value: String) {

    }

    /**
     * setupWebController runs before the subclass's initViews, so subclasses see a WebView already
     * bound to the view model.
     */
    private fun initWebView() {
        setupWebController()
        initViews()
    }

    /**
     * Reads javascriptBridge, which setupWebChromeClient has already created by this point in
     * onCreate.
     */
    private fun setupWebController() {
        WebViewBinder().bindWebView(
            this,
            this.webViewModel2,
            this.webView4,
            this.swipeLayout,
            this.javascriptBridge,
            mForceSwipeDisable = this.loadingState
        )
    }

    /**
     * Each collector runs inside repeatOnLifecycle, so it is cancelled when the activity falls
     * below its state and restarted on re-entry: uploads and storage events while STARTED, login
     * status from CREATED, and session state only while RESUMED.
     */
    private fun launchLifecycleCollectors() {
        bindViewModel(this, webViewModel2)
        this@BaseWebViewActivity.lifecycleScope.launchSafely() {
            this@BaseWebViewActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectUploadEvents(webViewModel2, bridgeManager.galleryLauncher, this@BaseWebViewActivity)
            }
        }
        this@BaseWebViewActivity.lifecycleScope.launchSafely() {
            this@BaseWebViewActivity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // collectLatest cancels an unfinished style fetch when a newer status arrives.
                webViewModel2.loginFlowView.collectLatest { status: String ->
                    webBridge?.fetchStyle(status)
                }
            }
        }
        this@BaseWebViewActivity.lifecycleScope.launchSafely() {
            this@BaseWebViewActivity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Any emission, whatever its value, clears canPause, so the next onPause skips
                // saving the session.
                SessionStorageManager.sessionStateFlow.collectLatest {
                    canPause = false
                }
            }
        }
        this@BaseWebViewActivity.lifecycleScope.launchSafely() {
            this@BaseWebViewActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectStorageEvents(
                    webViewModel2,
                    getCurrentWebView(),
                    nativeStorageRepository
                )
            }
        }
    }
}
