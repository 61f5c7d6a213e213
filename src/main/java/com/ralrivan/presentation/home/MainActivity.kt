/*
 * Hosts the app's main screen: it checks that a WebView exists, shows the intro splash and the
 * permission and service-guide steps, then marks the app started and routes incoming URLs into the
 * fragment in R.id.fragment_container. Startup runs onCreate → initView → introEvent →
 * initIntroSplash → showPermissionGuide → showPermissionFlow → (ServiceGuideActivity) → startMain.
 * URLs come from push extras, intent data, Firebase Dynamic Links, the appsFlyerService listener
 * and a deferred-deep-link SharedPreferences file. Links that arrive before startMain are parked
 * in mTrackingUrl or on the activity intent, and handleTrackingUrl replays them. SplashViewModel
 * flows drive the notice, version, device-info and network dialogs, while isStarted,
 * isSplashFinished and mTrackingUrl decide whether a link loads now or later.
 */
package com.ralrivan.presentation.home

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.AnalyticsTracker
import app.backhandler.BackHandledFragment as BackHandler
import app.braze.BrazeService
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.messaging.FirebaseMessaging
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.presentation.intro.tutorial.ServiceGuideActivity
import com.ralrivan.presentation.live.PipActivity
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.service.OYPushService
import app.url.ServerUrls
import app.databinding.FragmentContainerBinding
import device.AdIdHelper
import device.PackageUtils
import app.dialog2.CloseDialogFragment
import app.dialog2.NetworkDialog
import app.dialog2.DialogListener
import app.dialog2.NoticeDialog
import errorview.ErrorPresenter
import app.util2.addFragment
import app.util2.launchSafely
import app.update.UpdateState as ThemeHeaderType
import host.WebViewHost
import java.net.CookieHandler
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import log.AppConfig
import app.logging.AppLogger
import app.update.UpdateState
import app.viewmodel2.MainFragment
import app.deeplink4.DeepLinkHandler
import navigation.UrlLoader
import app.quavifen.WaitingQueueController
import app.emergency.notice.EmergencyNotice
import org.json.JSONObject
import app.prefs.PreferenceKey
import app.prefs.PreferenceStore
import scheme.SchemeParam
import scheme.SchemeResult
import screen.ScreenSchemeHandler
import app.session.webview.SessionStorageManager
import app.splash.SplashDialogFragment
import analytics.store.ApiService
import time.TimeUtils
import app.shutter.UploadManager
import app.common.AppUtils
import app.routes.SplashViewModel
import web.CookieWrapper
import app.webbridge.WebUtil
import app.webfragment.BaseWebViewModel
import app.di.EventLogger
import app.webhost.getWebView
import app.url.getBaseUrl
import app.jaldero.show
import web.removeSessionCookie

class MainActivity : MainActivityBase(), WebViewHost {
    private val viewModel: SplashViewModel by viewModels()
    private var networkDialog: NetworkDialog? = null
    private var introSplash: SplashDialogFragment? = null
    /**
     * Lazily built on first use, which is configureWaitingQueue in initView.
     */
    private val waitingQueueController by lazy { WaitingQueueController(this) }

    @Inject
    lateinit var appsFlyerService: AnalyticsTracker

    @Inject
    lateinit var storageRepository: ApiService
    private val preferenceStore by lazy { PreferenceStore(this) }
    private var mBinding: FragmentContainerBinding? = null
    /**
     * Set in startMain; until then handleDeepLink only parks URLs in mTrackingUrl instead of
     * loading them.
     */
    private var isStarted = false
    /**
     * Holds a deep link that arrived before startMain; handleTrackingUrl loads it, and
     * handleIntentUrl clears it after any non-empty load.
     */
    private var mTrackingUrl: String? = null
    /**
     * The granted flag is ignored: whatever the user answers, the flow continues to
     * showPermissionFlow.
     */
    private val mActivityResultLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _: Boolean ->
            showPermissionFlow()
        }
    /**
     * Created on the first uiError and attached to the window's decor view; its retry callback
     * runs viewModel.retry in a coroutine on lifecycleScope.
     */
    private val errorPresenter by lazy {
        ErrorPresenter(this, window.decorView as ViewGroup) { _ ->
            launchSafely(lifecycleScope) {
                viewModel.retry()
            }
        }
    }

    @Inject
    lateinit var brazeService: BrazeService
    /**
     * Set by onSplashFinished; observeUiState checks it so it does not call onSplashFinished
     * again, and handleDeepLinkIntent uses it to choose between loading a new-intent link now or
     * keeping it on the intent.
     */
    private var isSplashFinished = false

    @Inject
    lateinit var marketingLinkTracker: DeepLinkHandler

    @Inject
    lateinit var oyUtmPlugIn: EventLogger
    /**
     * ServiceGuideActivity result: RESULT_OK continues to startMain; anything else, such as a back
     * press that leaves RESULT_CANCELED, finishes this activity.
     */
    private val mResultForActivityResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            onServiceGuideResult(activityResult)
        }
    /**
     * Created in setupDeferredDeeplink and registered in onStart, unregistered in onStop; the
     * listener is kept in a field because SharedPreferences holds change listeners only weakly.
     */
    private var deferredDeepLinkPrefs: SharedPreferences? = null
    private var deferredDeepLinkListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    /**
     * True for two seconds after the first unhandled back press; a second press inside that window
     * exits through finishApplication2.
     */
    private var isBackPressedOnce = false

    /**
     * Does nothing while the ServiceUnavailable fragment exists. PREFERENCE_PERM_FIRSTTIME
     * (default true) picks the path: when true a CloseDialogFragment with
     * FirstTimePermissionListener is added under TAG, otherwise it goes straight to
     * showPermissionFlow.
     */
    private fun showPermissionGuide() {
        if (hasServiceUnavailableDialog()) {
            return
        }
        launchSafely(lifecycleScope) {
            if (storageRepository.getPreferenceFlow(PreferenceKey.PREFERENCE_PERM_FIRSTTIME, true).first()) {
                val fragment = CloseDialogFragment.newInstance(FirstTimePermissionListener(this@MainActivity))
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(fragment, TAG)
                transaction.commit()
            } else {
                showPermissionFlow()
            }
        }
    }

    private fun onServiceGuideResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            startMain()
            return
        }
        finish()
    }

    /**
     * Links from appsFlyerService go through handleDeepLink, so they load at once after startMain
     * or are parked in mTrackingUrl before it.
     */
    private fun setupAppsFlyerDeepLink() {
        appsFlyerService.setDeepLinkListener { deepLinkUrl ->
            handleDeepLink(deepLinkUrl)
        }
    }

    private fun handleTrackingUrl() {
        AppLogger.debug(TAG, "mTrackingUrl $mTrackingUrl")
        Handler(Looper.getMainLooper()).postDelayed(runnable@{
            if (!mTrackingUrl.isNullOrEmpty()) {
                AppLogger.debug(TAG, "mTrackingUrl $mTrackingUrl")
                handleIntentUrl(mTrackingUrl)
                return@runnable
            }

            val url = extractDeepLinkUrl(intent) ?: ""
            if (url.isNotEmpty() && url.startsWith("exampleshopappsflyer://")) {
                handleIntentUrl(mTrackingUrl)
                return@runnable
            }
            if (url.isNotEmpty()) {
                handleIntentUrl(url)
                // Assigning null makes getIntent() return null, which is why
                // handleGoogleAdsDeepLink and the deferred-deep-link listener both handle a null
                // intent.
                intent = null
            }
        }, 300) // 딜레이 300ms
    }

    /**
     * Reads the google_ads_ddl extra that the deferred-deep-link listener writes onto the current
     * intent.
     */
    private fun handleGoogleAdsDeepLink() {
        AppLogger.debug(TAG, "intent $intent")
        val deepUrl = intent?.getStringExtra("google_ads_ddl")
        if (!deepUrl.isNullOrEmpty()) {
            handleIntentUrl(deepUrl)
        }
    }

    /**
     * Every URL load goes through here. Nothing happens while networkDialog is visible or for a
     * null or empty url. The url reaches the current fragment only if it implements UrlLoader, but
     * mTrackingUrl is cleared for any non-empty url either way.
     */
    private fun handleIntentUrl(url: String?) {
        AppLogger.debug(TAG, "handleIntentUrl()$url")
        if (networkDialog?.isVisible == true) {
            return
        }
        if (!url.isNullOrEmpty()) {
            (getCurrentFragment() as? UrlLoader)?.loadUrl(url)
            mTrackingUrl = null
        }
    }

    /**
     * Called from onCreate after setContentView, because addMainFragment needs
     * R.id.fragment_container to exist.
     */
    private fun initView() {
        addMainFragment()
        observeViewModel()
        configureWaitingQueue()
        removeSessionCookie()
        FirebaseMessaging.getInstance().subscribeToTopic("ralrivan")
        waitingQueueController.checkServiceDelay()
    }

    /**
     * replace rather than add keeps a single fragment in the container, the one getCurrentFragment
     * returns.
     */
    private fun addMainFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, MainFragment.newInstance(), TAG)
        transaction.commit()
    }

    private fun configureWaitingQueue() {
        waitingQueueController.configureProperty()
    }

    /**
     * While this tag's fragment exists, the permission guide, startMain's link replay and
     * onNewIntent all return early.
     */
    private fun hasServiceUnavailableDialog(): Boolean {
        return supportFragmentManager.findFragmentByTag("ServiceUnavailable") != null
    }

    /**
     * Setting the flag first stops observeUiState from calling this again and lets
     * handleDeepLinkIntent load new-intent links directly.
     */
    private fun onSplashFinished() {
        isSplashFinished = true
        viewModel.onIntroFinished()
    }

    /**
     * Empty URLs are dropped. Before startMain the URL is only stored and overwrites any earlier
     * parked link, so only the latest pre-start link is replayed.
     */
    private fun handleDeepLink(trackingUrl: String) {
        if (trackingUrl.isNotEmpty()) {
            if (isStarted) {
                handleIntentUrl(trackingUrl)
                return
            }
            mTrackingUrl = trackingUrl
        }
    }

    private fun observeViewModel() {
        observeUiState()
        observeEvents()
    }

    /**
     * introEvent is collected while the lifecycle is at least CREATED. Each of the other flows
     * gets its own child coroutine, because collect suspends until its flow ends and would
     * otherwise block the collectors after it.
     */
    private fun observeEvents() {
        launchSafely(lifecycleScope) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.introEvent.collect {
                    initIntroSplash()
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            launchSafely(this) {
                viewModel.emergencyNotice.collect { showEmergencyNotice(it) }
            }
            launchSafely(this) {
                viewModel.noticeUrl.collect { showNotice(it) }
            }
            launchSafely(this) {
                viewModel.versionCheck.collect {
                    // Arguments are positional: version, updateType and storeUrl arrive as
                    // checkVersion's token, permission and permissionLink.
                    checkVersion(it.version, it.updateType, it.storeUrl, it.isStartCheck)
                }
            }
            launchSafely(this) {
                viewModel.deviceInfoRequest.collect { sendDeviceInfo() }
            }
            launchSafely(this) {
                viewModel.networkError.collect { showAlertDialog() }
            }
            launchSafely(this) {
                viewModel.retryEvent.collect { showRetryDialog() }
            }
        }
    }

    /**
     * splashFinished triggers onSplashFinished only for a true value while isSplashFinished is
     * still false.
     */
    private fun observeUiState() {
        lifecycleScope.launchWhenCreated {
            launchSafely(this) {
                viewModel.uiError.collect { errorPresenter.show(it) }
            }
            launchSafely(this) {
                viewModel.splashFinished.collect { isFinished ->
                    if (isFinished && !isSplashFinished) {
                        onSplashFinished()
                    }
                }
            }
        }
    }

    /**
     * isStarted is set before anything else, so later links load directly. While the
     * ServiceUnavailable fragment exists, parked links are not replayed.
     */
    private fun startMain() {
        isStarted = true
        dismissIntroSplash()
        if (hasServiceUnavailableDialog()) {
            return
        }
        handleGoogleAdsDeepLink()
        handleTrackingUrl()
    }

    /**
     * Shown only if the activity is alive, startAt and url are non-empty and
     * TimeUtils.isInPeriod(startAt, period, unit) is true; the dialog opens the notice base URL
     * with notice.url appended. The collector does not use the Boolean result.
     */
    private fun showEmergencyNotice(notice: EmergencyNotice): Boolean {
        if (!AppUtils.isActivityAlive(this)) return false
        if (notice.startAt.isEmpty()) return false

        if (notice.url.isNotEmpty() && TimeUtils.isInPeriod(notice.startAt, notice.period, notice.unit)) {
            NoticeDialog(
                this,
                ServerUrls.getNoticeBaseUrl() + notice.url
            ).show()
            return true
        }
        return false
    }

    /**
     * A non-empty url is appended to the notice base URL and shown; an empty url returns false.
     */
    private fun showNotice(url: String): Boolean {
        if (!AppUtils.isActivityAlive(this)) {
            return false
        }
        if (!TextUtils.isEmpty(url)) {
            NoticeDialog(
                this, ServerUrls.getNoticeBaseUrl() + url
            ).show()
            return true
        }
        return false
    }

    /**
     * On a start check it also fetches the FCM token. A dialog appears only when the first two
     * arguments are non-empty: "F" shows showPermissionDialog, where both buttons exit; "S" shows
     * showSettingsDialog, where cancel resumes the permission guide; any other value shows
     * nothing.
     */
    private fun checkVersion(token: String, permission: String, permissionLink: String, isStartCheck: Boolean) {
        if (isStartCheck) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                onTokenFetched(task)
            }
        }

        if (token.isNotEmpty() && permission.isNotEmpty()) {
            if (permission == "F") {
                if (AppUtils.isActivityAlive(this)) {
                    showPermissionDialog(permissionLink)
                }
            } else if (permission == "S") {
                if (AppUtils.isActivityAlive(this)) {
                    showSettingsDialog(permissionLink)
                }
            }
        }
    }

    /**
     * Failures are only logged. task.result is read only after isSuccessful is true, and an empty
     * token is not registered.
     */
    private fun onTokenFetched(task: Task<String>) {
        if (!task.isSuccessful) {
            AppLogger.debug(
                TAG,
                "Fetching FCM registration token failed" + task.exception
            )
            return
        }

        // Get new FCM registration token
        val token = task.result!!

        if (token.isNotEmpty()) {
            OYPushService.registerToken(token)
        }
    }

    /**
     * Suspends for the advertising-id lookup; a null info sends a null id, and Build.MODEL falls
     * back to an empty string.
     */
    private suspend fun sendDeviceInfo() {
        val deviceId = AppUtils.getAndroidId(this@MainActivity)
        val deviceName = Build.MODEL ?: ""

        val info = AdIdHelper.getAdvertisingIdInfo(applicationContext)
        viewModel.sendDeviceInfo(deviceName, deviceId, info?.id)
    }

    /**
     * The one-second delay runs on lifecycleScope, so the event is never logged if the activity is
     * destroyed first.
     */
    private fun logIntroPopupEvent() {
        launchSafely(lifecycleScope) {
            delay(1000)
            brazeService.logCustomEvent("main_intropopup", JSONObject())
        }
    }

    /**
     * Called only from onCreate with the launch intent. The success listener is tied to this
     * activity; a null result does nothing, and a link goes through handleDeepLink.
     */
    private fun setupDynamicLinks(intent: Intent) {
        AppLogger.debug(TAG, "setupDynamicLinks")
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                if (pendingDynamicLinkData != null) {
                    handleDeepLink(pendingDynamicLinkData.link.toString())
                }
            }
    }

    /**
     * Copies UTM source and medium from the parsed launch intent into oyUtmPlugIn; nothing is set
     * when parse or utmInfo returns null.
     */
    private fun trackMarketingLink() {
        launchSafely(lifecycleScope) {
            marketingLinkTracker.parse(intent)?.utmInfo?.let {
                oyUtmPlugIn.setSource(it.source)
                oyUtmPlugIn.setMedium(it.medium)
            }
        }
    }

    /**
     * olivescreen intents go to the screen-scheme and widget handlers, and then the activity
     * intent is cleared. Other intents load only after the splash has finished, in this order: the
     * INTENT_EXTRA_PUSHURL extra, then the deep_link_value query of an exampleshopappsflyer URI,
     * then any other data URI except the ralrivan.page.link host. Before the splash ends, an
     * intent with data becomes the activity intent, so handleTrackingUrl can replay it later
     * through extractDeepLinkUrl.
     */
    private fun handleDeepLinkIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        AppLogger.debug(TAG, "deeplink start " + intent.scheme)
        if ("olivescreen" == intent.scheme) {
            handleScreenScheme(intent, null)
            handleWidgetIntent(intent)
            setIntent(null)
        } else {
            if (isSplashFinished) {
                val pushUrl = intent.getStringExtra("INTENT_EXTRA_PUSHURL")
                if (!pushUrl.isNullOrEmpty()) {
                    handleIntentUrl(pushUrl)
                    setIntent(null)
                    AppLogger.debug(TAG, "getIntentUrl pushLinkUrl $pushUrl")
                    return
                }
                if (intent.data?.scheme == "exampleshopappsflyer") {
                    AppLogger.debug(TAG, "Appsflyer deeplink start ")
                    val map = WebUtil.parseQuery(
                        intent.data.toString(),
                        true
                    )
                    if (map != null) {
                        handleIntentUrl(map["deep_link_value"])
                    }
                } else if (intent.data != null && intent.data?.host != "ralrivan.page.link") {
                    handleIntentUrl(
                        intent.data?.toString()
                    )
                }
            } else if (intent.data != null) {
                setIntent(intent)
            }
        }
    }

    private fun extractDeepLinkUrl(intent: Intent?): String? {
        if (intent == null) return null

        // 1. 우선순위: PUSH URL 확인
        val pushUrl = intent.getStringExtra("INTENT_EXTRA_PUSHURL")
        if (!pushUrl.isNullOrEmpty()) {
            return pushUrl
        }

        // 2. 우선순위: Intent Data (Deep Link)
        intent.data?.let { return it.toString() }

        // 3. 우선순위: 외부 Extras (Appboy 등)
        intent.extras?.let { extras ->
            if ("Appboy" == extras.getString("source")) {
                val uri = extras.getString("uri")
                if (uri != null && uri.startsWith("exampleshopapp://")) {
                    return WebUtil.parseQuery(uri, true)?.get("url")
                }
                return uri
            }
        }

        return null
    }

    /**
     * Exiting takes two presses within two seconds. The first press sets the flag and shows the
     * toast, the coroutine clears the flag after 2 s, and a second press inside that window calls
     * finishApplication2.
     */
    private fun showExitToast() {
        if (isBackPressedOnce) {
            AppUtils.finishApplication2()
            return
        }
        isBackPressedOnce = true
        Toast.makeText(this, R.string.press_back_to_quit, Toast.LENGTH_SHORT).show()
        launchSafely(lifecycleScope) {
            delay(2.seconds)
            isBackPressedOnce = false
        }
    }

    /**
     * Runs only in debug mode. The custInfo cookie under the base URL's /m path is deleted both
     * before and after CookieWrapper drops its session cookies; if the default CookieHandler is
     * not a CookieWrapper, the cast throws and the catch only prints the trace.
     */
    private fun removeSessionCookie() {
        try {
            if (AppConfig.isDebugMode()) {
                AppLogger.info(TAG, "Before remove session cookie")
                val application = APPlication.instance
                application.deleteCookie(ServerUrls.getBaseUrl() + "/m", "custInfo")
                val currentCookieHandler = CookieHandler.getDefault()
                (currentCookieHandler as CookieWrapper).removeSessionCookie()
                AppLogger.info(TAG, "After remove session cookie")
                APPlication.instance
                    .deleteCookie(ServerUrls.getBaseUrl() + "/m", "custInfo")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers a default-importance channel whose id and name come from string resources; runs on
     * every requestNotificationPermission.
     */
    private fun createNotificationChannel2(context: Context) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(
            context.getString(R.string.chanel_id),
            context.getString(R.string.chanel_nm), importance
        )
        getNotificationManager(context).createNotificationChannel(channel)
    }

    private fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * CLICK_WIDGET passes IS_ACTIVE_WIDGET (default false); CLICK_PERSONAL_WIDGET passes
     * WIDGET_TYPE or an empty string; any other action is ignored.
     */
    private fun handleWidgetIntent(intent: Intent) {
        if ("CLICK_WIDGET" == intent.action) {
            viewModel.onWidgetClick(intent.getBooleanExtra("IS_ACTIVE_WIDGET", false))
        }
        if ("CLICK_PERSONAL_WIDGET" == intent.action) {
            viewModel.onPersonalWidgetClick(this, intent.getStringExtra("WIDGET_TYPE") ?: "")
        }
    }

    /**
     * SUCCESS does nothing more, NOT_ENCODE loads the raw url query parameter (empty if missing),
     * NOT_SCHEME hands url to handleIntentUrl, and any other result loads url when it is non-null.
     * The only caller passes null, which handleIntentUrl ignores.
     */
    private fun handleScreenScheme(intent: Intent, url: String?) {
        when (ScreenSchemeHandler.handle(this, intent.data.toString())) {
            SchemeResult.SUCCESS -> {}
            SchemeResult.NOT_ENCODE -> {
                val queryParameter = Uri.parse(intent.data.toString())
                    .getQueryParameter(SchemeParam.URL.key)
                viewModel.loadUrl(queryParameter ?: "")
            }
            SchemeResult.NOT_SCHEME -> handleIntentUrl(url)
            else -> {
                if (url != null) {
                    viewModel.loadUrl(url)
                }
            }
        }
    }

    /**
     * PREFERENCE_GUIDE_SHOW (default true) decides whether ServiceGuideActivity runs, and its
     * result returns through onServiceGuideResult. If the launch throws, startMain runs directly.
     * Otherwise the intro popup event is logged and startMain runs.
     */
    private fun showPermissionFlow() {
        launchSafely(lifecycleScope) {
            val isFirstTime = storageRepository.getValueFlow("PREFERENCE_GUIDE_SHOW", true).first()
            if (isFirstTime) {
                val intent = Intent(getActivityContext(), ServiceGuideActivity::class.java)
                try {
                    mResultForActivityResult.launch(intent)
                } catch (e: Exception) {
                    AppLogger.error("getServiceGuideResult error $e")
                    startMain()
                }
            } else {
                logIntroPopupEvent()
                startMain()
            }
        }
    }

    /**
     * Runs on each introEvent. A stored PREFERENCE_DEVICE_ID marks the splash finished at once. In
     * every case showPermissionGuide is posted 2 s later on the main looper, whatever the
     * lifecycle state is by then.
     */
    private fun initIntroSplash() {
        introSplash = SplashDialogFragment.newInstance()
        introSplash?.let {
            addFragment(it, supportFragmentManager, "introSplashFragment")
        }
        if (preferenceStore.getValue(PreferenceKey.PREFERENCE_DEVICE_ID, "").isNotEmpty()) {
            onSplashFinished()
        }
        Handler(Looper.getMainLooper()).postDelayed({
            showPermissionGuide()
        }, 2000)
    }

    /**
     * dismissAllowingStateLoss works even after state has been saved. If introSplash was never
     * created, only the header switches to CONTENTS.
     */
    fun dismissIntroSplash() {
        introSplash?.dismissAllowingStateLoss()
        viewModel.setHeaderType(ThemeHeaderType.CONTENTS)
    }

    /**
     * The getter ignores the backing field and asks the current fragment, returning null unless
     * that fragment is a WebViewHost.
     */
    override var webView: OYWebView? = null
        get() {
        val fragment = getCurrentFragment()
        return if (fragment is WebViewHost) {
            (fragment as WebViewHost).getWebView()
        } else {
            null
        }
    }

    /**
     * Public entry to the notification step. Below API 33, or when the permission is already
     * granted, it goes straight to showPermissionFlow; on 33+ without the permission, the
     * request's callback continues the flow. The channel is created in every case.
     */
    fun requestNotificationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.POST_NOTIFICATIONS"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= 33) {
                mActivityResultLauncher.launch("android.permission.POST_NOTIFICATIONS")
            } else {
                showPermissionFlow()
            }
        } else {
            showPermissionFlow()
        }
        createNotificationChannel2(this)
    }

    /**
     * Same delegation as webView: null unless the container's fragment is a WebViewHost.
     */
    override fun getWebViewModel(): BaseWebViewModel? {
        val fragment = getCurrentFragment()
        return if (fragment is WebViewHost) {
            (fragment as WebViewHost).getWebViewModel()
        } else {
            null
        }
    }

    /** The home page's URL rules: the routes' links it loads open their screens (DeepLinkRouter asks them). */
    override fun getStackOwner(): app.stack.StackOwner? = getWebViewModel()

    /**
     * The URL, back and WebView lookups all treat the fragment in this container as the current
     * screen.
     */
    private fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.fragment_container)
    }

    /**
     * Results are forwarded only when the container holds a MainFragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is MainFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    // lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // The launch tracker starts before super.onCreate. onFirstCreate runs only on a fresh
        // start, not when saved state is restored.
        APPlication.instance.getLaunchTracker().start()
        super.onCreate(savedInstanceState)

        savedInstanceState ?: run {
            viewModel.onFirstCreate()
        }

        // Without a WebView the force-update dialog is shown and all later setup is skipped,
        // including the deferred-deep-link prefs, so onStart and onStop find null prefs and do
        // nothing.
        if (!PackageUtils.isWebViewAvailable()) {
            showForceUpdate()
            return
        }

        // A true result stops setup before any content view is set.
        if (AppUtils.checkDeviceSafety(this)) {
            return
        }

        // onCreateViewBinding
        val binding = FragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mBinding = binding
        setupAppsFlyerDeepLink()
        viewModel.loadAppConfig()
        // Must run before onStart so that onStart finds the prefs and registers the listener.
        setupDeferredDeeplink()
        setupDynamicLinks(intent)

        initView()
        trackMarketingLink()
        viewModel.loadAppData()
        handleWidgetIntent(intent)
        // Every back press lands here. The exit toast appears only when the current fragment is a
        // BackHandler that did not handle the press; for any other fragment, or none, the press is
        // consumed and nothing happens.
        onBackPressedDispatcher.addCallback {
            val fragment = getCurrentFragment() as? BackHandler
            if (fragment != null && !fragment.handleBackPressed()) {
                showExitToast()
            }
        }
    }

    /**
     * The deferred-deep-link listener is active only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        if (deferredDeepLinkPrefs != null) {
            deferredDeepLinkPrefs?.registerOnSharedPreferenceChangeListener(deferredDeepLinkListener)
        }
    }

    override fun onStop() {
        super.onStop()
        if (deferredDeepLinkPrefs != null) {
            deferredDeepLinkPrefs?.unregisterOnSharedPreferenceChangeListener(deferredDeepLinkListener)
        }
    }

    /**
     * Releases PiP and upload state and clears session storage; onStop has already unregistered
     * the listener, so dropping it here is enough.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppLogger.info(TAG, "onDestroy()")
        PipActivity.release(this)
        UploadManager.release(this)
        SessionStorageManager.clear()
        deferredDeepLinkListener = null
    }

    /**
     * setIntent is not called here, so getIntent() keeps the launch intent unless
     * handleDeepLinkIntent stores this one. The go-home extra must equal its own key to load the
     * home page, and that path skips deep-link handling.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (hasServiceUnavailableDialog()) {
            return
        }
        // Session storage for the current page's WebView is reset before any new URL loads.
        SessionStorageManager.reset(getWebView())
        AppLogger.info(TAG, "onNewIntent() intent = $intent")

        launchSafely(lifecycleScope
        ) {
            marketingLinkTracker.parse(intent)?.utmInfo
                ?.let {
                    oyUtmPlugIn.setSource(it.source)
                    oyUtmPlugIn.setMedium(it.medium)
                }
        }
        PipActivity.finishPip()

        val intentGoHomeYn = intent.getStringExtra("INTENT_EXTRA_GOHOME")
        if (intentGoHomeYn != null && "INTENT_EXTRA_GOHOME" == intentGoHomeYn) {
            AppLogger.debug(TAG, "INTENT_EXTRA_GOHOME is true")
            viewModel.loadUrl(ServerUrls.MainPage.HOMEPAGE.getFullUrl())
            return
        }

        handleDeepLinkIntent(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Permission results are forwarded only when the container holds a MainFragment.
        if (fragment is MainFragment) {
            (fragment as MainFragment).onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    /**
     * Not cancelable, and both buttons end in finishApplication2. Yes first opens this package's
     * store page when deeplink is empty, or opens deeplink otherwise.
     */
    private fun showPermissionDialog(deeplink: String) {
        AlertDialog.Builder(this)
            .setMessage(R.string.dialog_info3)
            .setCancelable(false)
            .setPositiveButton(R.string.yes) { dialog, which ->
                dialog.dismiss()
                if (deeplink.isEmpty()) {
                    PackageUtils.openStore(this@MainActivity, packageName)
                } else {
                    PackageUtils.openLink(this@MainActivity, deeplink)
                }
                AppUtils.finishApplication2()
            }
            .setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                AppUtils.finishApplication2()
            }
            .create()
            .show()
    }

    /**
     * Same as showPermissionDialog except cancel: it returns to showPermissionGuide after 500 ms
     * instead of exiting.
     */
    private fun showSettingsDialog(deeplink: String) {
        AlertDialog.Builder(this)
            .setMessage(R.string.dialog_info2)
            .setCancelable(false)
            .setPositiveButton(R.string.yes) { dialog, which ->
                dialog.dismiss()
                if (deeplink.isEmpty()) {
                    PackageUtils.openStore(this@MainActivity, packageName)
                } else {
                    PackageUtils.openLink(this@MainActivity, deeplink)
                }
                AppUtils.finishApplication2()
            }
            .setNegativeButton(
                R.string.cancel
            ) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                Handler(Looper.getMainLooper()).postDelayed({
                    showPermissionGuide()
                }, 500)
            }
            .create()
            .show()
    }

    /**
     * Kept in networkDialog so handleIntentUrl skips loads while it is visible. Any selection
     * exits the app, and a dead activity exits without showing the dialog.
     */
    private fun showAlertDialog() {
        if (!AppUtils.isActivityAlive(this)) {
            AppUtils.finishApplication2()
            return
        }
        networkDialog = NetworkDialog.newInstance(object : DialogListener {
            override fun onDialogSelected(permit: Int) {
                AppUtils.finishApplication2()
            }
        })
        networkDialog?.show(supportFragmentManager, null)
    }

    /**
     * The button has no action and cancel only dismisses; viewModel.retry is called only from
     * errorPresenter's callback.
     */
    private fun showRetryDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.retry)
            .setNegativeButton(R.string.yes, null)
            .setOnCancelListener { dialog: DialogInterface ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Yes opens the store page for com.google.android.webview; both buttons finish only this
     * activity through super.finish().
     */
    private fun showForceUpdate() {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_name).setMessage(R.string.alert_force_update).setCancelable(false)
            .setPositiveButton(R.string.yes) { dialog: DialogInterface, id: Int ->
                PackageUtils.openStore(this@MainActivity, "com.google.android.webview")
                super.finish()
            }
            .setNegativeButton(
                R.string.exit
            ) { dialog: DialogInterface, id: Int -> super.finish() }
            .show()
    }

    /**
     * Watches a prefs file this activity only reads. When its deeplink key changes, the value is
     * copied into the google_ads_ddl extra of the current intent, creating an empty intent if it
     * was cleared, so handleGoogleAdsDeepLink finds it at startMain.
     */
    private fun setupDeferredDeeplink() {
        deferredDeepLinkPrefs = getSharedPreferences(
            "google.analytics.deferred.deeplink.prefs",
            MODE_PRIVATE
        )
        deferredDeepLinkListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs: SharedPreferences, key: String? ->
            AppLogger.debug(
                "DEEPLINK_LISTENER",
                "Deep link changed"
            )
            // A null key, as sent when the prefs are cleared, is ignored.
            if (null == key) {
                return@OnSharedPreferenceChangeListener
            }
            // Only care about changes to this key, the others could be a different SDK's
            if ("deeplink" == key) {
                val deepLink = prefs.getString(key, null)
                AppLogger.debug(
                    "DEEPLINK_LISTENER",
                    "Deep link retrieved: " + deepLink + ", cTime : " + Double.fromBits(
                        prefs.getLong("timestamp", 0L)
                    )
                )
                if (getIntent() == null) {
                    setIntent(Intent())
                }
                getIntent().putExtra("google_ads_ddl", deepLink)
            }
        }
    }

    companion object {
        /**
         * Also used as the fragment tag for MainFragment and the first-time permission dialog.
         */
        val TAG: String = MainActivity::class.java.simpleName
    }

}
