/*
 * Runs a WebView screen as an abstract Hilt fragment: subclasses supply the layout, views, web
 * view, view model and swipe layout, and onViewCreated wires them in a fixed order before it
 * starts lifecycle-bound flow collectors. Page loads go two ways: loadLinkUrl posts the cached
 * session to the stack screen, while loadValidatedUrl loads straight into the web view. Two flags
 * gate saving the session on pause and restoring it on resume, and a session flow can clear the
 * save flag. Activity and permission results are routed to helpers, and teardown is split between
 * onDestroyView (JS interface, status bar listeners, bridge) and onDestroy (result router, web
 * view).
 */
package app.webfragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralrivan.data.repository.AuthRepository
import com.ralrivan.presentation.webview.OYWebView
import app.common.JsInterfaceErrorLogger
import app.common.PermissionBridge
import app.common.RefreshListener
import app.deeplink2.DeepLinkRouter
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import app.deeplink4.DeepLinkHandler
import app.jaldero.JaldeRoViewModel
import navigation.NavigationHelper
import app.webview.WebViewController
import app.webview.WebViewControllerFactory
import screenmodel.ScreenModel
import app.session.webview.SessionStorageManager
import app.session.webview.postSessionData
import app.deeplink3.CydaRiaRepository
import statusbar.ActivityResultRouter
import statusbar.RefreshObserver
import statusbar.StatusBarController
import statusbar.StatusBarMode
import upload.collectUploadEvents
import app.url.ServerUrls
import app.util2.launchSafely
import app.webbridge.WebViewModel
import webbridge.collectStorageEvents
import webclient.ModelHost
import webclient.NavigatorHost
import webclient.ScreenModelListener
import webclient.ToolbarImageProvider
import webclient.WebViewHost
import webview.screen.ActivityResultHandler
import webview.screen.NoopWebListener
import webview.screen.PermissionResultHandler
import webhandler.WebClientAdapter
import webview.screen.WebScreenFactory
import app.backhandler.BackHandledFragment
import webhost.WebViewEventListener
import app.url.cydaRiaUrl
import webview.screen.handle

abstract class BaseWebFragment<VM : BaseWebViewModel> : BaseFragmentHilt(),
    BackHandledFragment, WebViewEventListener,
    ToolbarImageProvider, WebViewHost, ScreenModelListener, ModelHost, NavigatorHost {

    /**
     * Stays null until setupStatusBar runs, and only that method can assign it, so until then
     * fetchStyle in observeLoadUrls and clearListeners in onDestroyView are skipped.
     */
    protected var windowInsetsController: StatusBarController? = null
        private set
    private val webClientAdapter = WebClientAdapter()
    private val noopWebListener = NoopWebListener()
    private val activityResultHandler = ActivityResultHandler()
    private val permissionResultHandler = PermissionResultHandler()
    private val webScreenFactory = WebScreenFactory()
    private val navigationHelper = NavigationHelper()
    /**
     * Scoped to this fragment, whereas tabBarViewModel is scoped to the activity and so shared
     * with any other fragment that asks for it there.
     */
    val webViewModel: WebViewModel by viewModels()
    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    lateinit var cydaRiaRepository: CydaRiaRepository

    @Inject
    lateinit var nativeStorageRepository: AuthRepository
    protected val tabBarViewModel: JaldeRoViewModel by activityViewModels()
    protected val serviceBridge = ActivityResultRouter()
    /**
     * Holds the cached bridge; onDestroyView sets it to null so the next access builds a new
     * bridge from the web view current at that moment.
     */
    private var bridgeInstance: PermissionBridge? = null
    private val bridge: PermissionBridge
        get() = bridgeInstance ?: createBridge().also { bridgeInstance = it }
    override val permissionBridge: PermissionBridge get() = bridge
    /**
     * Lazy, so the web view hash it is given is read on first access, which onViewCreated does as
     * its last step, after setupWebView.
     */
    open val reloadController: RefreshObserver by lazy { createReloadController() }
    /**
     * Built on first access, normally in initTabBar, with getTabIndex() read once then; later
     * changes to the index do not reach the existing controller.
     */
    open val swipeRefreshController: WebViewController? by lazy { createSwipeRefreshController() }

    abstract fun bindViews(root: View)

    abstract fun setupViews()

    abstract val layoutResId: Int
    abstract override val webView: OYWebView?
    abstract override val viewModel: VM?
    abstract override val swipeRefreshLayout: SwipeRefreshLayout?

    private fun createBridge() = PermissionBridge(webView, object : RefreshListener {
        // The bridge reports whether swipe-to-refresh may load, and this forwards it to the
        // controller, if one was created.
        override fun onSwipeEnabledChanged(enabled: Boolean) {
            swipeRefreshController?.setLoadingEnabled(enabled)
        }
    })

    private fun createSwipeRefreshController() =
        WebViewControllerFactory.createForFragment(this, this, getTabIndex())

    /**
     * The lambda reads webView each time it fires, so a reload always targets the current web
     * view.
     */
    private fun createReloadController() = RefreshObserver(
        this,
        webView?.hashCode()
    ) { reloadWebView() }

    private fun reloadWebView() {
        webView?.reload()
    }

    /**
     * Each collector is bound to viewLifecycleOwner, so it stops when the view is destroyed and
     * starts again with the next view.
     */
    private fun setupObservers() {
        observeTabStateOnStart()
        observeResumedState()
        bindWebViewModel(viewLifecycleOwner, webViewModel)
        observeWebViewLoads()
        observeLoadUrls()
    }

    private fun observeTabStateOnStart() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            // repeatOnLifecycle cancels the collection on STOP and restarts it on the next START,
            // so upload events are handled only while visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                webViewModel.collectUploadEvents(serviceBridge.galleryLauncher, activity)
            }
        }
    }

    private fun observeWebViewLoads() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                webViewModel.collectStorageEvents(webView, nativeStorageRepository)
            }
        }
    }

    private fun observeResumedState() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each session emission while resumed sets pauseHandled to false, so the next
                // onPause skips saveSession; onPause then sets it back to true, so a later pause
                // saves again unless another emission comes first.
                SessionStorageManager.sessionStateFlow.collectLatest { setPauseHandled(false) }
            }
        }
    }

    private fun observeLoadUrls() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The theme the page changed to goes to the tab bar's view model.
                launchSafely { webViewModel.themeFlowView.collectLatest { themeId -> themeId?.let { tabBarViewModel.setThemeId(it) } } }
                // collectLatest suspends here for as long as the flow runs, which is why the theme
                // collector above is started in its own child coroutine; both are cancelled
                // together on STOP.
                webViewModel.loadUrlFlow.collectLatest { url -> windowInsetsController?.fetchStyle(url) }
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        webClientAdapter.shouldOverrideUrlLoading(view, url)

    open fun setFragmentActive(active: Boolean) {
        navigationHelper.setFragmentActive(active)
    }

    override fun getNavigationViewModel() = webViewModel

    fun setupStatusBar(statusBarView: View, windowInsetsMode: StatusBarMode) {
        // requireActivity and requireView throw if the fragment is detached or has no view yet, so
        // this belongs in setupViews or later.
        val window = requireActivity().window
        val contentView: View = requireActivity().findViewById<View>(android.R.id.content)!!
        windowInsetsController = StatusBarController(window, contentView, requireView(), statusBarView).apply {
            setMode(windowInsetsMode)
        }
    }

    open fun resetNavigation() {
        navigationHelper.resetNavigation()
    }

    open fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: AppCompatActivity,
        webView: OYWebView?
    ) {
        activityResultHandler.handle(requestCode, resultCode, data, activity, webView)
    }

    open fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: AppCompatActivity,
        permissionBridge: PermissionBridge?
    ) {
        permissionResultHandler.handle(requestCode, permissions, grantResults, activity, permissionBridge)
    }

    override fun getTrackingHelper() = serviceBridge.permissionHandler

    override fun openExternalUrl(context: Context, url: String) {
        webClientAdapter.openExternalUrl(context, url)
    }

    fun openLinkInNewTab(url: String) {
        // Returns silently when the fragment is detached; otherwise the session is pushed from the
        // web view first and the link is routed only in the callback.
        val activity = activity ?: return
        SessionStorageManager.pushSessionWithCallback(webView) {
            launchExternalLink(activity, url)
        }
    }

    private fun launchExternalLink(activity: FragmentActivity, url: String) {
        DeepLinkRouter.handleDeepLink(activity, DeepLinkRouter.createIntent(url))
    }

    fun loadLinkUrl(linkUrl: String) {
        val vm = viewModel ?: return
        val encodedLinkUrl = URLEncoder.encode(linkUrl, "UTF-8")
        webView?.postSessionData(
            "${ServerUrls.cydaRiaUrl}?baseUrl=$encodedLinkUrl",
            SessionStorageManager.cachedSessionData,
            linkUrl
        )
        // The view model is also given the raw, unencoded URL after the post is issued.
        vm.loadUrl(linkUrl)
    }

    open fun initTabBar() {
        // Runs after bindViews and before setupViews, and is the first access to
        // swipeRefreshController.
        swipeRefreshController?.start()
        webView?.setTabBarViewModel(tabBarViewModel)
    }

    override fun onSwipeRefreshStateChanged(isRefreshing: Boolean) {
        // isRefreshing true enables the layout (unless tagged false) and passes false to the
        // controller; false disables the layout and passes true.
        if (isRefreshing) {
            // A layout tagged with false keeps swipe-to-refresh disabled
            if (swipeRefreshLayout?.tag != false) {
                swipeRefreshLayout?.isEnabled = true
                swipeRefreshController?.setRefreshing(false)
            }
        } else {
            swipeRefreshLayout?.isEnabled = false
            swipeRefreshController?.setRefreshing(true)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        webClientAdapter.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?) {
        webClientAdapter.onPageStarted(view, url)
    }

    override fun onScreenModel(model: ScreenModel) {
        noopWebListener.onScreenModel(model)
    }

    override fun currentWebWindow() = webScreenFactory.currentWebWindow()

    override fun createWebWindow(context: Context, view: WebView?) =
        webScreenFactory.createWebWindow(context, view)

    /**
     * Returning true consumes the back press after one step back in web history; with no history,
     * navigation is reset and false lets the caller handle it.
     */
    override fun handleBackPressed(): Boolean {
        val view: WebView? = webView
        if (view != null && view.canGoBack()) {
            webView?.goBack()
            return true
        }
        resetNavigation()
        return false
    }

    open fun getTabIndex(): Int = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no AppCompatActivity attached the result is dropped after super has seen it.
        val activity = activity as? AppCompatActivity ?: return
        // These request codes belong to the activity result router
        if (requestCode == 1011 || requestCode == 1013 || requestCode == 1014) {
            serviceBridge.onActivityResult(requestCode, resultCode, data)
        } else handleActivityResult(requestCode, resultCode, data, activity, webView)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutResId, null)

    override fun onDestroy() {
        // Runs on fragment destroy, not view destroy, so the router and web view outlive a view
        // recreation until the fragment itself goes.
        serviceBridge.release()
        webView?.removeAndDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any throwable from removing the "ui" interface is logged instead of being rethrown, so
        // the rest of the teardown still runs.
        try {
            webView?.removeJavascriptInterface("ui")
        } catch (cause: Throwable) {
            JsInterfaceErrorLogger().logError(cause)
        }
        this.windowInsetsController?.clearListeners()
        // Dropped so the next view builds a fresh bridge with its own web view.
        bridgeInstance = null
    }

    /**
     * Start values: the first pause saves, the first resume does not restore; after any pause both
     * are true, so create, resume (no restore), pause (save), resume (restore).
     */
    private var pauseHandled = true
    private var resumeHandled = false
    override fun onPause() {
        // Called before the flags are set, so it sees them as they were during the resumed state.
        onPauseWebView(webView)
        super.onPause()
        pauseHandled = true
        resumeHandled = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val activity = activity as? AppCompatActivity ?: return
        // Reading bridge creates it here if nothing has touched it yet.
        handlePermissionResult(requestCode, permissions, grantResults, activity, bridge)
    }

    override fun onResume() {
        super.onResume()
        // Called after super.onResume, and resumeHandled is read at this point.
        onResumeWebView(webView)
    }

    open fun restoreState(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        initTabBar()
        setupViews()
        // restoreState runs before setupWebView so any restored state is in place before the
        // page's bridges are added and its URL loaded.
        restoreState(savedInstanceState)
        setupWebView(savedInstanceState)
        serviceBridge.attach(this)
        (activity as? BaseActivity)?.setWebView(webView)
        setupObservers()
        // Last step, so the reload observer is built once the web view has been set up.
        reloadController.observe()
    }

    open fun onPauseWebView(webView: WebView?) {
        // The parameter is not read; the fragment's own webView is what gets saved.
        if (pauseHandled) SessionStorageManager.saveSession(this.webView)
    }

    open fun bindWebViewModel(lifecycleOwner: LifecycleOwner, webViewModel: WebViewModel) {
        navigationHelper.bind(lifecycleOwner, webViewModel)
    }

    open fun onResumeWebView(webView: WebView?) {
        // As in onPauseWebView, the fragment's own webView is restored, not the parameter.
        if (resumeHandled) SessionStorageManager.restoreSession(this.webView)
    }

    /**
     * Lets callers suppress or allow the next save; onPause sets it back to true afterwards.
     */
    fun setPauseHandled(value: Boolean) {
        pauseHandled = value
    }

    /**
     * Lets callers suppress or allow the next restore; onPause sets it to true again.
     */
    fun setResumeHandled(value: Boolean) {
        resumeHandled = value
    }

    // The names the period tracker's web pages (app.dortalor, presentation/dortalor) call the members above by.

    /** Runs after restoreState: the page's bridges are added and its first URL loaded. */
    open fun setupWebView(savedInstanceState: Bundle?) {}

    /**
     * Same as setupStatusBar, so each call replaces the stored controller.
     */
    fun applyStatusBar(statusBarView: View, windowInsetsMode: StatusBarMode) = setupStatusBar(statusBarView, windowInsetsMode)

    open fun applyStatusBarMode(statusBarView: View, windowInsetsMode: StatusBarMode) = setupStatusBar(statusBarView, windowInsetsMode)

    fun bindStatusBar(statusBarView: View, statusBarMode: StatusBarMode) = setupStatusBar(statusBarView, statusBarMode)

    /** The page's first URL: loaded through the stack screen with the session (loadLinkUrl). */
    open fun loadInitialUrl(url: String) = loadLinkUrl(url)

    /**
     * Like loadWebUrl and loadUrl below, goes through loadLinkUrl and so posts the session and
     * needs a view model.
     */
    fun loadWebPage(url: String) = loadLinkUrl(url)

    fun loadWebUrl(url: String) = loadLinkUrl(url)

    /**
     * Open, so a subclass can send loads elsewhere without touching the other aliases.
     */
    open fun loadUrl(url: String) = loadLinkUrl(url)

    /** A URL the page's view model keeps in this screen: loaded in this web view. */
    fun loadValidatedUrl(url: String) {
        // Unlike loadLinkUrl, posts no session and does not call the view model, and does nothing
        // while webView is null.
        webView?.loadUrl(url)
    }

    /**
     * Both this and openInApp are plain aliases for loadValidatedUrl.
     */
    fun openUrl(url: String) = loadValidatedUrl(url)

    fun openInApp(url: String) = loadValidatedUrl(url)

    /**
     * Loads directly into the web view, the same as openUrl(url).
     */
    fun loadInternalUrl(url: String) = loadValidatedUrl(url)

    /** A URL the page client hands the screen (ToolbarImageProvider.openUrl) goes where openExternalUrl sends it. */
    override fun openUrl(context: Context, url: String) = openExternalUrl(context, url)

    /** The bridge view model the page's bridges report to. */
    val appHandler: WebViewModel get() = webViewModel

    /**
     * Returns the same instance as appHandler.
     */
    fun getWebEventHandler(): WebViewModel = webViewModel

    /** The status bar controller, which fetches the style of each loaded page (fetchMode). */
    val pageController: StatusBarController? get() = windowInsetsController

    /**
     * Same controller as pageController, null until setupStatusBar runs.
     */
    val webController: StatusBarController? get() = windowInsetsController
}
