/*
 * Hosts a web view for the magazine shorts pages and connects it to native features. onCreate
 * builds the binding, then a custom web view client and chrome client that share one loading flag,
 * the WebViewModel and the image selector, and finally posts a load of the "url" extra that
 * Launcher.start puts on the intent. When the web view client meets a home URL, it hands that URL
 * to a deep link that opens the home screen. Results from other activities and from permission
 * prompts arrive in onActivityResult and onRequestPermissionsResult, which answer the page by
 * loading JavaScript built with ScriptBuilder. On finish, the home page is relaunched if the
 * caller asked for it or if the login state changed while this screen was open.
 */
package com.ralrivan.presentation.magazine.shorts

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.R
import com.ralrivan.presentation.navigation.bottom.BottomNavigationViewModel
import com.ralrivan.presentation.webview.WebViewEventBinder
import app.webbridge.WebViewModel
import common.PermissionCode
import common.WebPageType
import common.WebUrlPolicy
import coroutine.launchCoroutine
import databinding.ShortsBinding
import deeplink.DeepLinkNavigator
import image.ImageSelector
import java.net.URLEncoder
import kotlinx.coroutines.flow.collectLatest
import launcher.WebPageLauncher
import location.LocationPermissionCallback
import permission.PermissionHandler
import preference.PreferenceManager
import app.logging.AppLogger
import util.AppSettingsNavigator
import app.common.LocationPermissionHelper
import app.script.ScriptBuilder
import webclient.ShortsWebChromeClient
import webclient.ShortsWebViewClient

class MagazineShortScreenActivity : ShortsBaseActivity() {

    companion object Launcher {
        private val TAG = Launcher::class.java.simpleName

        /**
         * The extras "url" and "backStackReload" are read back in loadInitialUrl and onCreate
         * under the same keys. FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a
         * Context that is not an Activity.
         */
        fun start(context: Context, url: String?, backStackReload: Boolean) {
            context.startActivity(
                Intent(context, MagazineShortScreenActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("backStackReload", backStackReload)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    private var binding: ShortsBinding? = null
    private lateinit var webClient: ShortsWebViewClient
    var chromeClient: ShortsWebChromeClient? = null
        private set
    private lateinit var preferenceUtil: PreferenceManager
    private var permissionHandler: PermissionHandler? = null
    private lateinit var imageSelector: ImageSelector
    /**
     * Copied from the "backStackReload" extra in onCreate. When true, finish always relaunches the
     * home page.
     */
    private var reloadOnBack: Boolean = false
    /**
     * Login state captured once in onCreate. finish compares the current state against it to
     * detect a login or logout that happened on this screen.
     */
    private var initialStatusFlag: Boolean = false
    val shortsViewModel: MagazineShortsViewModel by viewModels()
    private val webViewModel: WebViewModel by viewModels()
    /**
     * The same flag is handed to the web view client and to WebViewEventBinder, so both read and
     * write one loading state.
     */
    var loadingState = ObservableBoolean(false)
        private set
    private val bottomNavViewModel: BottomNavigationViewModel by viewModels()
    /**
     * Passed to PermissionHandler and WebViewEventBinder. It opens the image selector only when
     * the callback reports the permission as granted.
     */
    private val permissionCallback: (Boolean) -> Unit = { granted ->
        if (granted) openImageSelector()
    }

    private var locationCallback: LocationPermissionCallback = object : LocationPermissionCallback {
        override fun onGranted() {
            // Despite its name, this callback checks the permission state itself rather than
            // assuming the permission was granted.
            val granted = LocationPermissionHelper.isGranted(this@MagazineShortScreenActivity)

            // The permission is requested again only when it is missing and no rationale should be
            // shown. In every other case the page is told the current state.
            if (!granted && !LocationPermissionHelper.shouldShowRationale(this@MagazineShortScreenActivity)) {
                LocationPermissionHelper.requestPermission(this@MagazineShortScreenActivity)
            } else {
                val denied = LocationPermissionHelper.isDenied(this@MagazineShortScreenActivity)
                // The third script argument is "Y" when granted and "N" when the helper reports a
                // denial. When neither check holds, it is left blank.
                val gpsSetting = if (granted) "Y" else if (denied) "N" else ""
                chromeClient?.setLocationRequesting(true)
                binding?.webView?.loadUrl(ScriptBuilder.build("setLocationSettings", "Y", gpsSetting))
            }
        }

        // Both flags are turned into "Y" or "N" script arguments. For example, onDenied(false,
        // false) sends setLocationSettings with "N" and "N".
        override fun onDenied(showPopup: Boolean, dontask: Boolean) {
            chromeClient?.setLocationRequesting(false)
            binding?.webView?.loadUrl(
                ScriptBuilder.build(
                    "setLocationSettings",
                    if (showPopup) "Y" else "N",
                    if (dontask) "Y" else "N"
                )
            )
        }
    }

    /**
     * Back presses walk back through the web view's history first. The screen finishes only when
     * there is nothing left to go back to or the web view is missing.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val webView = binding?.webView
            if (webView != null && webView.canGoBack()) {
                binding?.webView?.goBack()
            } else {
                finish()
            }
        }
    }

    /**
     * The home page is launched after super.finish. For example, with reloadOnBack false, a user
     * who logged in on this screen changes isLoggedIn from false to true, which no longer matches
     * initialStatusFlag, so home opens.
     */
    override fun finish() {
        super.finish()
        if (reloadOnBack) {
            WebPageLauncher(this).launch(WebUrlPolicy.homeUrl())
        } else if (initialStatusFlag != shortsViewModel.isLoggedIn()) {
            WebPageLauncher(this).launch(WebUrlPolicy.homeUrl())
        }
        overridePendingTransition(R.anim.none, R.anim.slide_right)
    }

    /**
     * Same logic as the back callback, except that it does nothing at all when there is no binding
     * or web view, instead of finishing.
     */
    fun goBackOrFinish() {
        val currentWebView = binding?.webView ?: return
        if (currentWebView.canGoBack()) {
            currentWebView.goBack()
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.info(TAG, "onActivityResult() resultCode=$resultCode, requestCode=$requestCode, data=$data")
        when (requestCode) {
            1006 -> {
                // A resultCode of 0 is RESULT_CANCELED, so a cancelled scan loads nothing.
                if (resultCode == 0) return
                val barcode = data?.getStringExtra("barcode_data").orEmpty()
                if (barcode.isNotEmpty()) {
                    // A barcode that contains the check-app path is loaded as-is. Any other
                    // barcode is appended to the product detail page URL.
                    val url = if (barcode.contains("/m/common/checkApp.do")) {
                        StringBuilder(barcode)
                    } else {
                        StringBuilder(WebPageType.PRODUCTDETAIL.url()).append(barcode)
                    }
                    binding?.webView?.loadUrl(url.toString())
                }
            }
            // Request code 1008 is recognised here but deliberately ignored.
            1008 -> Unit
            1009 -> {
                val local = data ?: return
                // Only the number and display name columns are queried, and only the first row of
                // the picked contact's URI is used.
                val contactPjt = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME)
                val result = local.data ?: return
                val cs = contentResolver.query(result, contactPjt, null, null, null)
                cs?.use {
                if (cs != null && cs.moveToFirst()) {
                    val phoneNumber = cs.getString(cs.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    val contactName = cs.getString(cs.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                    if (phoneNumber.isEmpty()) return
                    // A number counts as mobile only if it matches the prefix rule in
                    // isMobileNumber. Otherwise a non-cancelable dialog is shown and nothing is
                    // sent to the page.
                    if (!isMobileNumber(phoneNumber)) {
                        val builder = AlertDialog.Builder(this)
                            .setTitle(R.string.title_app_name)
                            .setMessage(R.string.msg_not_mobile_number)
                            .setPositiveButton(R.string.action_select_again) { dialog, _ ->
                                AppSettingsNavigator.openSettings(this)
                                dialog.dismiss()
                            }
                            .setNegativeButton(R.string.action_close) { dialog, _ -> dialog.dismiss() }
                            .setCancelable(false)
                        builder.create()
                        builder.show()
                        return
                    }
                    // The contact's name and number are passed to the page's setContactInfo script
                    // function in that order.
                    binding?.webView?.loadUrl(ScriptBuilder.build("common.app.setContactInfo", contactName, phoneNumber))
                }
                }
            }
            1010 -> {
                if (resultCode == RESULT_OK) {
                    // A successful result carrying the error type "NotSupportError" makes the web
                    // view reload whatever String its tag holds. Any other result is ignored.
                    val response = data?.getStringExtra("com.kakao.sdk.talk.error.type")
                    if (response == "NotSupportError") {
                        val url = binding?.webView?.tag
                        if (url is String) {
                            binding?.webView?.loadUrl(url)
                        }
                    }
                }
            }
            1011 -> {
                // The image selector is handed the raw result so it can finish its own selection
                // flow.
                imageSelector.onActivityResult(requestCode, resultCode, data)
            }
            1012 -> {
                if (resultCode == RESULT_OK) {
                    // The returned extra is loaded directly as a URL, so a script string sent back
                    // here runs in the current page.
                    val servicePostScript = data?.getStringExtra("script")
                    if (servicePostScript != null) binding?.webView?.loadUrl(servicePostScript)
                }
            }
            else -> AppLogger.warn(TAG, "No case in DortaLorHomeScreenActivity Request code! requestCode = $requestCode")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_left, R.anim.none)

        // The binding is created and stored before anything else in onCreate, because setupWebView
        // and the clients below all read it.
        val layout = DataBindingUtil.setContentView<ShortsBinding>(this, R.layout.activity_magazine_shorts).apply {
            viewModel = shortsViewModel
        }
        binding = layout
        preferenceUtil = PreferenceManager(this)
        imageSelector = ImageSelector(this)
        permissionHandler = PermissionHandler(this, permissionCallback)
        // Captured before any page loads, so finish compares against the state the screen opened
        // with.
        initialStatusFlag = shortsViewModel.isLoggedIn()
        setupWebView(binding?.webView)

        // The client receives the swipe layout and the shared loading flag. The same home URL
        // check runs in all three overrides, so one navigation can reach openHomeScheme from more
        // than one callback.
        webClient = object : ShortsWebViewClient(layout.swipeLayout, loadingState) {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding?.loadingView?.visibility = View.INVISIBLE
                if (WebUrlPolicy.isHomeUrl(url)) {
                    openHomeScheme(url)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Every page start clears the shared loading flag and shows the loading view.
                // onPageFinished hides the view again.
                loadingState.set(false)
                binding?.loadingView?.visibility = View.VISIBLE
                // Only http and https pages update the bottom navigation's title, page URL and
                // current URL. Custom schemes skip this step.
                if (!url.isNullOrEmpty() && (url.startsWith("http:") || url.startsWith("https:"))) {
                    if (WebUrlPolicy.isHomeUrl(url)) {
                        openHomeScheme(url)
                    }
                    bottomNavViewModel.setPageTitle(binding?.webView?.title.orEmpty())
                    bottomNavViewModel.setPageUrl(binding?.webView?.url.orEmpty())
                    bottomNavViewModel.onShutterClick()
                    bottomNavViewModel.setCurrentUrl(url)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                super.shouldOverrideUrlLoading(view, url)
                // Returning true stops the web view from loading a home URL and sends it to the
                // deep link instead. All other URLs load normally.
                if (WebUrlPolicy.isHomeUrl(url)) {
                    openHomeScheme(url)
                    return true
                }
                return false
            }
        }.also { client ->
            client.bindWebViewModel(webViewModel)
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // A refresh gesture reloads the current page, but the swipe layout starts disabled here,
        // so the gesture only works once something else enables it.
        layout.swipeLayout?.setOnRefreshListener { reloadWebView() }
        layout.swipeLayout?.isEnabled = false

        layout.webView?.webViewClient = webClient

        // File chooser support is turned off, and the image selector is set on the client instead.
        // The location callback and WebViewModel are the same instances used by the permission
        // flow.
        chromeClient = ShortsWebChromeClient(this, layout.swipeLayout, this).apply {
            setLoadingView(layout.loadingView)
            setFileChooserEnabled(false)
            setImageSelector(imageSelector)
            setLocationCallback(locationCallback)
            setWebViewModel(webViewModel)
        }
        layout.webView?.webChromeClient = chromeClient
        initWebViewObservers()

        layout.webView?.setWebViewModel(webViewModel)
        layout.webView?.setBottomNavViewModel(bottomNavViewModel)

        reloadOnBack = intent.getBooleanExtra("backStackReload", false)

        // Posting to the main looper runs the first load only after the current work, which
        // includes the rest of onCreate, has finished.
        Handler(Looper.getMainLooper()).post { loadInitialUrl() }
        // The home button opens the home deep link without passing a page URL.
        layout.bottomNav?.viewModel?.setHomeClickHandler {
            openHomeScheme("")
        }
        layout.bottomNav?.viewModel?.updateLiveBadges(true)
        layout.bottomNav?.viewModel?.hideAllBadges()
        layout.bottomNav?.viewModel?.magazineVisible?.set(true)
    }

    private fun initWebViewObservers() {
        WebViewEventBinder().bind(
            this,
            webViewModel,
            binding?.webView,
            binding?.swipeLayout,
            locationCallback,
            permissionCallback,
            loadingState
        )

        // Dark pages get a black status bar with light icons, others a white one with dark icons
        lifecycleScope.launchCoroutine {
            launchCoroutine {
                bottomNavViewModel.shortsEvent.isDarkTheme.collectLatest { isDark ->
                    val window = window
                    if (window != null) {
                        window.statusBarColor = if (isDark) Color.BLACK else Color.WHITE
                        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !isDark
                    }
                }
            }
        }

        lifecycleScope.launchCoroutine {
            // The URL stream is collected only while the activity is at least STARTED and restarts
            // after each stop. collectLatest drops a pending load when a newer URL arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                bottomNavViewModel.shortsEvent.url.collectLatest { url ->
                    binding?.webView?.loadUrl(url)
                }
            }
        }
    }

    private fun isMobileNumber(phone: String): Boolean {
        // The number must start with one of the listed three-digit prefixes followed by at least
        // one more character. "01012345678" passes, while "0212345678" and "+821012345678" fail.
        return phone.matches("^(010|011|016|017|018|019).+".toRegex())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppLogger.debug(TAG, "onRequestPermissionsResult() requestCode = $requestCode")

        // For location requests, the actual permission state is re-read and reported to the page,
        // and the chrome client's requesting flag is set to match.
        if (LocationPermissionHelper.isLocationRequest(requestCode)) {
            val callback = locationCallback
            val granted = LocationPermissionHelper.hasLocationPermission(this)
            if (granted) {
                callback.onGranted()
            } else {
                callback.onDenied(false, false)
                LocationPermissionHelper.markDenied(this)
            }
            chromeClient?.setLocationRequesting(granted)
            return
        }

        // Android delivers empty arrays when the permission request was interrupted, so there is
        // nothing to handle.
        if (permissions.isEmpty()) return

        var privacyFlag = true
        for (index in permissions.indices) {
            // Scanning stops at the first denial with no rationale, which Android reports for a
            // permanent denial. That request code is mapped to a PermissionCode, its flag is saved
            // as true, and the method returns. A denial that still shows a rationale only clears
            // privacyFlag.
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                privacyFlag = if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                    val permissionCode = PermissionCode.fromRequestCode(requestCode)
                    if (permissionCode != -1) {
                        preferenceUtil.setPermissionFlag(permissionCode, true)
                        openImageSelector()
                    } else {
                        AppLogger.warn(TAG, "onRequestPermissionsResult permissionCode wrong")
                    }
                    return
                } else {
                    false
                }
            }
        }

        // If any permission was denied with a rationale still available, the handler is notified
        // and the image selector opens anyway.
        if (!privacyFlag) {
            permissionHandler?.onPermissionDenied(requestCode, false)
            openImageSelector()
            return
        }

        // This point is reached only when nothing was denied. The flag is cleared under the raw
        // request code, and codes 1 and 7 then open the location settings or the app settings.
        preferenceUtil.setPermissionFlag(requestCode, false)
        when (requestCode) {
            1 -> AppSettingsNavigator.openLocationSettings(this)
            7 -> AppSettingsNavigator.openSettings(this)
            else -> AppLogger.warn(TAG, "No case for permission requestCode = $requestCode")
        }
    }

    private fun openImageSelector() {
        imageSelector.open()
    }

    private fun openHomeScheme(url: String) {
        DeepLinkNavigator.open(this, "olivescreen://home?url=" + URLEncoder.encode(url, "UTF-8"))
        overridePendingTransition(R.anim.none, R.anim.slide_right)
    }

    private fun reloadWebView() {
        binding?.webView?.reload()
    }

    private fun loadInitialUrl() {
        // A missing "url" extra falls back to an empty string rather than skipping the load.
        val initialUrl = intent.getStringExtra("url") ?: ""
        binding?.webView?.loadUrl(initialUrl)
    }
}
