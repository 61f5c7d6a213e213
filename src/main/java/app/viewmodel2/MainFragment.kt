/*
 * Hosts a child web page fragment and feeds URLs into its web view from broadcast intents,
 * view-model flows, push URLs, activity results and Braze in-app message decisions. Web view
 * access goes through findCurrentFragment, which looks up the child added under TAG in
 * showContentsFragment, so webView and the delegating overrides give null or false until that
 * transaction has committed. onViewCreated sets up the child, the flow collectors, two broadcast
 * receivers and the in-app message handler, and onDestroyView unregisters the receivers. The
 * paused flag is shared between the DrataRexActivity launch path, its result handler and
 * onPause/onResume, so the web view is not paused or resumed while that activity is open.
 */
package app.viewmodel2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.dortalor.DrataRexEvent
import app.braze.BrazeService
import app.broadcast.BroadcastIntentReceiver
import broadcast.MessageBroadcaster
import app.common.AppUtils
import app.databinding.FragmentHostBinding
import app.deeplink.DeepLinkResult2
import app.deeplink2.DeepLinkRouter
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import app.jaldero.WebActionHandler
import app.logging.AppLogger
import app.routes.SplashViewModel
import app.session.webview.SessionStorageManager
import app.state.FragmentStateListener
import app.update.ScreenEvent
import app.url.ServerUrls
import app.util2.launchSafely
import app.webbridge.AppWebViewClient
import app.webbridge.UrlOverrideHandler
import app.backhandler.BackHandledFragment
import app.webevent.WebViewEventListener
import app.webfragment.BaseWebFragment
import app.webfragment.BaseWebViewModel
import app.webhost.NavigatorHost
import app.webhost.WebViewHost2
import app.webview4.WebViewFragment
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.InAppMessageOperation
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.presentation.dratarex.DrataRexActivity
import com.ralrivan.presentation.webview.OYWebView
import kotlinx.coroutines.flow.collectLatest
import java.util.Locale
import javax.inject.Inject
import app.url.getBaseUrl
import app.webhost.getWebView
import app.webhost.errorPresenter

/**
 * Implements WebViewHost2, BackHandledFragment and WebViewEventListener by forwarding each call to
 * the child fragment, but only when that child implements the same interface.
 */
class MainFragment : BaseScreenFragment(), WebViewHost2,
    BackHandledFragment,
    WebViewEventListener,
    FragmentStateListener {

    companion object {
        private val TAG: String = MainFragment::class.java.simpleName

        /**
         * Attaches an empty arguments Bundle; no values are passed in.
         */
        fun newInstance(): MainFragment {
            return MainFragment().apply {
                arguments = Bundle()
            }
        }
    }

    @Inject
    lateinit var brazeService: BrazeService

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentHostBinding

    // True while the theme drawer is shown; the web view is then not paused or resumed.
    private var paused: Boolean = false

    /**
     * Created on first use, which requires the fragment to be attached; first used in
     * registerBroadcastReceiver and again in onDestroyView.
     */
    private val registrar: MessageBroadcaster by lazy { MessageBroadcaster(requireContext()) }

    /**
     * Forwards each intent it receives to onHandleBroadcastMessage.
     */
    private val receiver: BroadcastIntentReceiver by lazy { BroadcastIntentReceiver(this::onHandleBroadcastMessage) }

    private val mainViewModel: MainViewModel by viewModels()
    private val pageViewModel: SplashViewModel by activityViewModels()
    private val hostViewModel: JaldeRoViewModel by activityViewModels()

    /**
     * Registered when the fragment is constructed, because registerForActivityResult must be
     * called before the fragment is created; results go to handleDrataRexResult, which also clears
     * paused.
     */
    private val drataRexLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleDrataRexResult(result)
        }

    /**
     * Registered through the registrar; it acts only on intents that carry a string extra named
     * "action" and ignores the rest.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra("action")?.let { action ->
                try {
                    // Pushes session storage into the web view first and opens the URL from its
                    // callback; if that call throws, the URL is opened directly instead.
                    SessionStorageManager.pushSessionWithCallback(webView) {
                        openUrl(action)
                    }
                } catch (e: Exception) {
                    openUrl(action)
                }
            }
        }
    }

    /**
     * Collects trackEvents while the view lifecycle is at least CREATED; collectLatest cancels
     * work for an older pair when a newer pair arrives.
     */
    private fun observeDrataRexState() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launchSafely {
                    mainViewModel.trackEvents.collectLatest { (screens, request) ->
                        if (screens.isNotEmpty()) {
                            // A null request marks the open as user initiated; for example a pair
                            // of (screens, null) opens with isUserInitiated true.
                            val isUserInitiated = request == null
                            activity?.let {
                                DrataRexActivity.open(it, request, screens, isUserInitiated, drataRexLauncher)
                                // Set only when an activity exists and the screen was launched, so
                                // onPause/onResume skip the web view until handleDrataRexResult
                                // clears it.
                                paused = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The four string extras are checked independently, so one intent can trigger several actions,
     * in this order: reload, logout, URL load, then a delayed page move.
     */
    private fun onHandleBroadcastMessage(intent: Intent?) {
        val logger = AppLogger
        logger.debug(TAG, "onHandleBroadcastMessage() intent = $intent")
        if (intent != null) {
            val extraLoginYn = intent.extras?.getString("BR_MAIN_EXTRA_GETLOGIN")
            val extraMovePage = intent.extras?.getString("BR_MAIN_EXTRA_MOVE_PAGE")
            val extraLogout = intent.extras?.getString("BR_MAIN_EXTRA_LOGOUT_REQ")
            val extraSendGetUrl = intent.extras?.getString("BR_MAIN_EXTRA_SEND_GET_URL")
            if (!extraLoginYn.isNullOrEmpty()) {
                // Any non-empty login extra reloads the current page through JavaScript.
                webView?.evaluateJavascript("javascript:window.location.reload(true)", this::onReloadResult)
            }
            if (!extraLogout.isNullOrEmpty()) {
                val strUrl = ServerUrls.MainPage.LOGOUT.getFullUrl()
                logger.debug(TAG, "Logout request javascript url = " + strUrl)
                webView?.loadUrl(strUrl)
            }
            // isWebUrl is evaluated even for a null extra; the load happens only when the extra is
            // non-empty and counts as a web URL.
            val isWeb = AppUtils.isWebUrl(extraSendGetUrl)
            if (!extraSendGetUrl.isNullOrEmpty() && isWeb) {
                logger.debug(TAG, "passGetUrl to Main : url = " + extraSendGetUrl)
                webView?.loadUrl(extraSendGetUrl)
            }
            if (!extraMovePage.isNullOrEmpty()) {
                // The page move is posted to the main looper 300 ms later, so it starts after any
                // load issued above for the same intent.
                Handler(Looper.getMainLooper()).postDelayed({
                    loadMovedPage(extraMovePage)
                }, 300)
            }
        }
    }

    private fun onReloadResult(result: String?) {

    }

    /**
     * Concatenates the relative path directly onto ServerUrls.getBaseUrl(), with no separator
     * added between them.
     */
    private fun loadMovedPage(data: String) {
        webView?.loadUrl(ServerUrls.getBaseUrl() + data)
    }

    /**
     * Inflates without a parent, keeps the binding in the field and returns its root.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentHostBinding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    /**
     * The child transaction is committed first, but commit is asynchronous, so collectors started
     * right after may still see a null webView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showContentsFragment()
        initObservers()
        mainViewModel.dismissNudges()
        registerBroadcastReceiver()
        initInAppMessageHandler()
    }

    /**
     * Adds WebViewFragment under TAG, the tag findCurrentFragment searches for, so all web view
     * delegation depends on this transaction.
     */
    private fun showContentsFragment() {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.containerPage, WebViewFragment.newInstance(), TAG)
            .commit()
    }

    /**
     * Clears paused first for any result code, then handles only OK and CANCELED; any other code
     * just clears the flag.
     */
    private fun handleDrataRexResult(result: ActivityResult) {
        paused = false
        var url = ""
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // When a screen can be parsed from the result, it is tracked with the current page
                // URL, or an empty string if there is no web view or URL.
                DrataRexActivity.parseGalteBex(result.data)?.let { screen ->
                    url = webView?.url ?: url
                    mainViewModel.trackDrataRexOpen(screen, url)

                    // The screen URL is built from the resolved base and offered to the deep-link
                    // router; the web view loads it unless routing returns SUCCESS, which includes
                    // the case with no context, where the result is UNKNOWN.
                    val fullUrl = ServerUrls.resolveBaseUrl() + screen.url
                    val deeplinkResult: DeepLinkResult2 = context
                        ?.let { context ->
                            DeepLinkRouter.route(context, fullUrl)
                        }
                        ?: DeepLinkResult2.UNKNOWN
                    if (deeplinkResult != DeepLinkResult2.SUCCESS) {
                        webView?.loadUrl(fullUrl)
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                // With a dismiss reason present, the page is told through
                // window.appInterface.drataRexDidClose and a DrataRexEvent is tracked with the
                // current URL and that reason.
                DrataRexActivity.parseDismissReason(result.data)?.let { reason ->
                    webView?.evaluateJavascript(
                        "javascript:window.appInterface.drataRexDidClose()",
                        this::onDrataRexCloseResult
                    )
                    url = webView?.url ?: url
                    mainViewModel.trackJaldeRoEvent(DrataRexEvent(url, reason))
                }
            }
        }
    }

    private fun onDrataRexCloseResult(result: String?) {
    }

    /**
     * Replaces the fragmentStart container with a new TabBarFragment on each call; called on
     * SPLASH_VIEW events.
     */
    private fun showHomeFragment() {
        childFragmentManager.beginTransaction().replace(
            R.id.fragmentStart,
            TabBarFragment.newInstance(),
            TabBarFragment::class.java.simpleName
        ).commit()
    }

    /**
     * Returns null when the fragment is not added, because childFragmentManager throws when the
     * fragment is not attached.
     */
    private fun findCurrentFragment(): Fragment? {
        if(isAdded) {
            return childFragmentManager.findFragmentByTag(TAG)
        }
        return null
    }

    /**
     * Resolved on every access rather than cached, so it follows the current child and is null
     * when the child is missing or is not a WebViewHost2.
     */
    override val webView: OYWebView? get() {
        val fragment: Fragment? = findCurrentFragment()
        return if (fragment is WebViewHost2) {
            val webV2 = fragment as WebViewHost2
            webV2.getWebView()
        } else {
            null
        }
    }

    /**
     * Gives the child's page settings, or null under the same conditions as webView.
     */
    override fun getPageSettings(): BaseWebViewModel? {
        val fragment: Fragment? = findCurrentFragment()
        return if (fragment is WebViewHost2) {
            val webV2 = fragment as WebViewHost2
            webV2.getPageSettings()
        } else {
            null
        }
    }

    /**
     * Forwarded only when the child implements WebViewEventListener; otherwise the change is
     * dropped.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        val fragment: Fragment? = findCurrentFragment()
        if (fragment is WebViewEventListener) {
            val listener = fragment as WebViewEventListener
            listener.onVisibilityChanged(isVisible)
        }
    }

    /**
     * Reports false when there is no child, or the child does not handle back.
     */
    override fun canGoBack(): Boolean {
        val fragment: Fragment? = findCurrentFragment()
        return if (fragment is BackHandledFragment) {
            val backFragment = fragment as BackHandledFragment
            backFragment.canGoBack()
        } else {
            false
        }
    }

    /**
     * While paused is set, the web view's onPause is not called.
     */
    override fun onPause() {
        super.onPause()
        AppLogger.info(TAG, "onPause()")
        if (!paused) {
            webView?.onPause()
        }
    }

    /**
     * Mirrors onPause, so while paused is set the web view gets neither call.
     */
    override fun onResume() {
        super.onResume()
        AppLogger.info(TAG, "onResume()")
        if (!paused) {
            webView?.onResume()
        }
    }

    /**
     * Registers receiver for the "BR_MAIN" action as exported but limited to senders holding the
     * named permission, then registers broadcastReceiver through the registrar; nothing is
     * registered when there is no context.
     */
    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BR_MAIN")
        context?.let {
            ContextCompat.registerReceiver(
                it, this.receiver, intentFilter, "com.ralrivan.mypermission",
                null,
                ContextCompat.RECEIVER_EXPORTED
            )
            registrar.register(it, this.broadcastReceiver)
        }
    }

    /**
     * Collects navigation events only while the view is at least STARTED, restarting collection
     * each time it starts again.
     */
    private fun observeNavigationEvents() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    pageViewModel.eventFlowAccess.collectLatest { event ->
                        when (event) {
                            ScreenEvent.SPLASH_VIEW -> {
                                // SPLASH_VIEW installs the tab bar and notifies the view model.
                                showHomeFragment()
                                mainViewModel.onSplashView()
                            }
                            // QUAVIFEN needs no action here.
                            ScreenEvent.QUAVIFEN -> {}
                            ScreenEvent.CONTENTS -> {
                                // A nudge is emitted only when the activity's intent carries no
                                // data URI.
                                if (activity?.intent?.data == null) {
                                    mainViewModel.emitNudgeEvent()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads each URL from urlState into the web view while the view is at least CREATED; a URL
     * arriving while webView is null is skipped, and since the source is a state flow, the current
     * URL is delivered again whenever collection restarts.
     */
    private fun observeWebViewUrls() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launchSafely {
                    pageViewModel.urlState.stateFlow.collectLatest { url ->
                        webView?.loadUrl(url)
                    }
                }
            }
        }
    }

    /**
     * Does not collect anything: on each STARTED entry it checks the child once and, if it is a
     * NavigatorHost with an errorPresenter, passes that to WebActionHandler with the host view
     * model and web view.
     */
    private fun observeWebViewEvents() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    findCurrentFragment()?.let { fragment ->
                        if (fragment is NavigatorHost) {
                            fragment.errorPresenter?.let {
                                WebActionHandler.handleAction(hostViewModel, webView, it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-empty URL goes to the deep-link router first and reaches the web view only when
     * routing does not return SUCCESS; with no activity nothing happens. An empty URL loads the
     * home page instead.
     */
    private fun openUrl(url: String) {
        if (0 < url.length) {
            activity?.let {
                val deeplinkResult =
                    DeepLinkRouter.route(it, url)
                if (deeplinkResult != DeepLinkResult2.SUCCESS) {
                    webView?.loadUrl(url)
                }
            }
        } else {
            webView?.loadUrl(ServerUrls.MainPage.HOMEPAGE.getFullUrl())
        }
    }

    /**
     * Runs two collectors side by side in the same STARTED scope; both are cancelled when the view
     * drops below STARTED and start again together.
     */
    private fun observeUrlRequests() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    mainViewModel.urlEvents.collectLatest { url ->
                        hostViewModel.loadJaldeRo(url)
                    }
                }
                launchSafely {
                    // The page's theme changed: the home tab bar loads that theme's tabs.
                    hostViewModel.themeIdSharedFlow.collectLatest { themeId -> hostViewModel.setMallIdAndLoad(themeId) }
                }
            }
        }
    }

    /**
     * Starts the five collectors; each uses viewLifecycleOwner, so this must run after the view
     * exists, as it does from onViewCreated.
     */
    private fun initObservers() {
        observeWebViewUrls()
        observeNavigationEvents()
        observeDrataRexState()
        observeWebViewEvents()
        observeUrlRequests()
    }

    /**
     * Installs a handler that settles each in-app message through decideInAppDisplay; brazeService
     * must be injected before onViewCreated calls this.
     */
    fun initInAppMessageHandler() {
        brazeService.setInAppMessageHandler { message, eventName ->
            decideInAppDisplay(message, eventName)
        }
    }

    /**
     * Discards a message only when its event name is an intro popup event and the current page is
     * not excluded; for example an intro popup on an excluded page, or any other event on any
     * page, is displayed now.
     */
    private fun decideInAppDisplay(
        inAppMessage: IInAppMessage,
        name: String
    ): InAppMessageOperation {
        val isPopUp = mainViewModel.isIntroPopupEvent(name)
        val excluded: Boolean = mainViewModel.isExcludedPage(AppWebViewClient.getCurrentPage())
        return if (isPopUp && !excluded) {
            InAppMessageOperation.DISCARD
        } else
            InAppMessageOperation.DISPLAY_NOW
    }

    /**
     * Passes results on to the child in containerPage when it is a BaseWebFragment; any other
     * child receives nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = childFragmentManager.findFragmentById(R.id.containerPage)
        if(fragment is BaseWebFragment<*>){
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Passes permission results to the same child in the same way as onActivityResult.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment = childFragmentManager.findFragmentById(R.id.containerPage)
        if(fragment is BaseWebFragment<*>){
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Unregisters both receivers registered in onViewCreated, so the next view can register them
     * again; any error thrown while unregistering is swallowed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            context?.let {
                it.unregisterReceiver(this.receiver)
                registrar.unregister(it, this.broadcastReceiver)
            }
        } catch (throwable: Throwable) {
            // nothing to do.
        }
    }

    /**
     * UrlOverrideHandler gets the URL first; if it does not take it, a URL starting with "http" in
     * any case, which also matches https, clears the application store and loads in the web view,
     * and any other URL is only logged. Nothing happens without a context.
     */
    override fun openPushUrl(url: String) {
        context?.let {
            val urlOverrideHandler = UrlOverrideHandler()
            val isSchemePushUrl = urlOverrideHandler.shouldOverrideUrl(webView, url, it)
            if (isSchemePushUrl) {
                AppLogger.debug(TAG, "Scheme push url processed")
            } else {
                val eachUrl = url.lowercase(Locale.getDefault())
                if (eachUrl.startsWith("http")) {
                    APPlication.instance.store.clear()
                    webView?.loadUrl(url)
                    AppLogger.debug(TAG, "Http push url processed")
                } else {
                    AppLogger.debug(TAG, "Not a push. It is app start scheme = $url")
                }
            }
        }
    }
}
