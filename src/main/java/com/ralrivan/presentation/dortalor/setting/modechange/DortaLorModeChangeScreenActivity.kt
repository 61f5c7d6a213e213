/*
 * Hosts a web page for changing the mode and hands the chosen mode back to the caller. launch
 * packs the url, an optional DeepLink and a settings flag into the intent, and onCreate reads them
 * back and passes them to ModeChangeFragment, which loads the page. The activity and the fragment
 * share one activity-scoped ModeChangeViewModel. The activity collects its modeChangeState and
 * finishes on each emitted value, setting RESULT_OK with that value when it is not empty. Back
 * presses walk the fragment's web view history before closing the screen.
 */
package com.ralrivan.presentation.dortalor.setting.modechange

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.R
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.presentation.webview.OYWebView
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.FrameContainerBinding
import app.deeplink.DeepLink
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import app.util2.launchSafely
import app.webfragment.BaseWebViewModel
import webhost.WebViewHost
import webpage.ModeChangeViewModel

@AndroidEntryPoint
class DortaLorModeChangeScreenActivity : DortaLorModeChangeScreenBase(), WebViewHost {

    private var binding: FrameContainerBinding? = null
    private val viewModel by viewModels<ModeChangeViewModel>()

    companion object {
        private val TAG = DortaLorModeChangeScreenActivity::class.java.simpleName

        fun launch(
            context: Context,
            url: String? = "",
            stackInfo: DeepLink? = null,
            fromSetting: Boolean = false
        ) {
            // An Activity caller receives the result through onActivityResult with request code
            // 1017. Any other context cannot receive a result, and because it is not an Activity
            // it needs FLAG_ACTIVITY_NEW_TASK to start one.
            if (context is Activity) {
                context.startActivityForResult(
                    Intent(context, DortaLorModeChangeScreenActivity::class.java)
                        .putExtra("url", url)
                        .putExtra("stackInfo", stackInfo)
                        .putExtra("EXTRA_KEY_FROM_SETTING", fromSetting),
                    1017
                )
            } else {
                context.startActivity(
                    Intent(context, DortaLorModeChangeScreenActivity::class.java)
                        .putExtra("url", url)
                        .putExtra("stackInfo", stackInfo)
                        .putExtra("EXTRA_KEY_FROM_SETTING", fromSetting)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }

    @Inject
    lateinit var repository: LocationRepository

    /**
     * Returns null until the fragment is attached and can be found in the fragment manager.
     */
    fun getWebViewInstance(): OYWebView? = findModeChangeFragment()?.webView

    override var webView: OYWebView?
        get() = findModeChangeFragment()?.webView
        set(value) { webView11 = value }

    override fun getWebViewModel(): BaseWebViewModel =
        viewModel

    fun setCurrentWebView(webView: OYWebView?) {
        webView11 = webView
    }

    private var webView11: OYWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        observeModeChange()
        // Runs on every onCreate, including recreation, and replaces whatever sits in
        // fragment_container under TAG.
        addModeChangeFragment()
        onBackPressedDispatcher.addCallback(backPressCallback)
    }

    private fun initBinding() {
        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding?.root)
    }

    private fun addModeChangeFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        val url = intent.getStringExtra("url") ?: ""
        // API 33 added the typed getParcelableExtra. Older releases need the deprecated untyped
        // form and a safe cast, which yields null for a missing extra or one of another type.
        val stackInfo = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("stackInfo", DeepLink::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("stackInfo") as? DeepLink
        }
        val fromSetting = intent.getBooleanExtra("EXTRA_KEY_FROM_SETTING", false)

        fragmentTransaction.replace(R.id.fragment_container, ModeChangeFragment.create(url, stackInfo, fromSetting), TAG)
        fragmentTransaction.commit()
    }

    // Topmost fragment that hosts a web view
    private fun findModeChangeFragment() =
        supportFragmentManager.fragments.findLast { it is WebViewHost } as? WebViewHost

    private fun observeModeChange() {
        lifecycleScope.launchSafely {
            // Collection is cancelled when the activity drops below RESUMED and restarts on each
            // return to it. collectLatest cancels an unfinished block when a newer value arrives.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {

                launchSafely {
                    viewModel.modeChangeState.collectLatest {
                        // Every emission finishes the activity, but only a non-empty value is
                        // returned. An empty one closes the screen with whatever result was set
                        // before, which is RESULT_CANCELED by default.
                        if (it.isNotEmpty()) {
                            val returnIntent = Intent()
                            returnIntent.putExtra("EXTRA_KEY_MODE_CHANGE", it)

                            setResult(Activity.RESULT_OK, returnIntent)
                        }
                        finish()
                    }
                }
            }
        }
    }

    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Without a fragment web view, back simply closes the screen. Otherwise a page reached
            // through one link goes back to the first page, and only an empty history closes the
            // screen.
            val webView = findModeChangeFragment()?.webView
            if (webView == null) {
                finish()
                return
            }
            if (webView.canGoBack()) webView.goBack() else finish()
        }
    }
}
