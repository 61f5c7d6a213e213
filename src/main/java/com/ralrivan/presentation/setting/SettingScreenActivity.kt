/*
 * Hosts a settings page in a web view and connects it to SettingViewModel. Setup registers a
 * SettingInterface as the page's "App" JavaScript object and loads the URL from the intent or
 * saved state. While the activity is started, it collects view-model actions to run scripts,
 * record a reload flag or push the location permission state to the page. On resume it can push
 * location and alarm permission states, and closing reloads through WebViewScriptBridge when the
 * flag is set, then logs a back event.
 */
package com.ralrivan.presentation.setting

import app.analytics.dortalor.SettingsBackEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import app.common.LocationPermissionHelper
import app.databinding.WebViewBinding
import app.deeplink2.DeepLinkRouter
import kotlinx.coroutines.flow.collectLatest
import location.AlarmPermissionChecker
import app.navigation.WebViewScriptBridge
import settings.SettingInterface
import app.util2.applyInsetPadding
import app.util2.launchSafely

class SettingScreenActivity : SettingScreenBase() {
    /**
     * When true, the next onResume reads location and alarm permission, sends both to the page and
     * clears the flag, so each request is checked once.
     */
    var pendingPermissionCheck = false
    /**
     * Set from NeedMyPageReload, and when true, finish reloads the page through
     * WebViewScriptBridge before closing.
     */
    private var locationGranted = false
    /**
     * Back walks the web view's history first and finishes only when there is no earlier page.
     */
    override val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
        }
    }
    override val viewModel: SettingViewModel by viewModels()

    /**
     * Assigned in setupBindings, so every getter below and each binding use throws if read before
     * then.
     */
    lateinit var binding: WebViewBinding

    override val progressBar: ProgressBar
        get() = binding.progressBar

    override val swipeLayout: CustomSwipeLayout
        get() = binding.swipeRefresh

    override val webView4: OYWebView
        get() = binding.webView

    /**
     * Routes the URL as a deep link, then plays a slide-in-from-right transition: API 34 and up
     * use overrideActivityTransition, and older versions use the deprecated
     * overridePendingTransition.
     */
    override fun openExternalUrl(url: String) {
        DeepLinkRouter.route(
            this,
            DeepLinkRouter.buildDeepLink(url),
        )
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                com.ralrivan.ui.R.anim.web_slide_in_from_right,
                com.ralrivan.ui.R.anim.web_slide_out_to_left,
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                com.ralrivan.ui.R.anim.web_slide_in_from_right,
                com.ralrivan.ui.R.anim.web_slide_out_to_left,
            )
        }
    }

    override fun initViews() {
        launchSafely(lifecycleScope) {
            this@SettingScreenActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels handling of an action when a newer one arrives, and
                // repeatOnLifecycle stops collecting below STARTED and restarts on return.
                viewModel.actions.collectLatest { action ->
                    when (action) {
                        is ScreenAction.CallSettingScript -> {
                            WebViewScriptBridge().evaluateScript(action.script)
                        }

                        is ScreenAction.NeedMyPageReload -> {
                            locationGranted = action.isReload
                        }

                        // Answers the page with the current location permission through
                        // setLocationPermissionState.
                        ScreenAction.GetLocationTurnOn -> {
                            val hasPermission = LocationPermissionHelper.hasLocationPermission(this@SettingScreenActivity)
                            sendLocationPermission(hasPermission)
                        }
                    }
                }
            }
        }
    }

    override fun setupBindings() {
        binding = WebViewBinding.inflate(layoutInflater);
        setContentView(binding.root)

        binding.root.applyInsetPadding()
    }

    /**
     * Both the back callback and any other finish call pass through here, so the optional reload
     * and the SettingsBackEvent log run on every close.
     */
    override fun finish() {
        if (locationGranted) {
            WebViewScriptBridge().reloadPage()
        }
        viewModel.logEvent(SettingsBackEvent())
        super.finish()
    }

    override fun onCreateHook(savedInstanceState: Bundle?) {
        val jsBridge = SettingInterface(
            viewModel,
            binding.webView.webViewInfoUtil,
        ).apply {
            setWebListener(webViewModel)
        }
        binding.webView.addJavascriptInterface(jsBridge, "App")
        // The intent extra wins over saved state, and with neither an empty URL is loaded.
        val url = intent.getStringExtra("url")
            ?: savedInstanceState?.getString("url")
            ?: ""
        binding.webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        if (pendingPermissionCheck) {
            val hasPermission = LocationPermissionHelper.hasLocationPermission(this)
            sendLocationPermission(hasPermission)

            val alarmEnabled = AlarmPermissionChecker(this).isEnabled(this)
            sendAlarmPermission(alarmEnabled)
            pendingPermissionCheck = false
        }
    }

    private fun sendAlarmPermission(granted: Boolean) {
        // The Boolean is interpolated inside quotes, so the page receives the string 'true' or
        // 'false', not a JavaScript boolean.
        binding.webView.evaluateJavascript("setAlarmPermissionState('$granted')") { result ->
            onAlarmScriptDone(result)
        }
    }

    private fun onAlarmScriptDone(result: String) {
    }

    private fun sendLocationPermission(granted: Boolean) {
        binding.webView.evaluateJavascript("setLocationPermissionState('$granted')") { result ->
            onLocationScriptDone(result)
        }
    }

    private fun onLocationScriptDone(result: String) {
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and a null url leads
         * to the empty-URL case in onCreateHook.
         */
        fun start(context: Context, url: String?) = context.startActivity(
            Intent(
                context,
                SettingScreenActivity::class.java,
            ).putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
