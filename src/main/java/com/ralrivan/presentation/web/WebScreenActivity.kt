/*
 * Shows a web page in its own activity, reading the URL, title and HTTP method from intent extras
 * set by launch. initDataBinding loads the page and exposes WebScreenAppInterface, backed by the
 * view model, to page scripts as App. initViews collects the view model's events to finish the
 * screen or forward a script to WebViewScriptBridge. Back press, the close button and the finish
 * event all go through finish, which plays the closing slide.
 */
package com.ralrivan.presentation.web

import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.ralrivan.R
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.presentation.webview.jsinterface.model.WebScreenInfo
import databinding.ActivityWebScreenBinding
import jsbridge.WebScreenAppInterface
import kotlinx.coroutines.flow.collectLatest
import app.navigation.WebViewScriptBridge
import app.util2.applyInsetPadding
import app.util2.launchSafely

class WebScreenActivity : WebScreenBase() {

    /**
     * Set only in initDataBinding; the overridden view getters below read it, so touching them
     * before that call throws for an uninitialized lateinit property.
     */
    lateinit var binding: ActivityWebScreenBinding

    override val webView4: OYWebView
        get() = binding.webView

    override val progressBar: ProgressBar
        get() = binding.progressBar

    override val swipeLayout: CustomSwipeLayout
        get() = binding.swipeRefresh

    override val viewModel: WebScreenViewModel by viewModels()
    /**
     * Same instance as viewModel, so the page interface and the event collector share one event
     * stream.
     */
    override val nativeBridge: WebScreenViewModel
        get() = viewModel

    /**
     * Every back press calls finish, so the closing transition runs.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    override fun onCreateBackPressedCallback(): OnBackPressedCallback = backPressedCallback


    override fun initViews() {

        lifecycleScope.launchWhenStarted {
            launchSafely {
                // collectLatest cancels work on an earlier event when a newer one arrives.
                nativeBridge.event.collectLatest { event ->
                    when (event) {
                        is WebScreenEvent.FinishWebScreen -> {
                            finish()
                        }

                        is WebScreenEvent.CallScriptPreviousWebScreen -> {
                            WebViewScriptBridge().evaluateScript(event.script ?: "")
                        }
                    }
                }
            }
        }

    }

    override fun initDataBinding() {
        binding = ActivityWebScreenBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        applyInsetPadding(binding.root)

        binding.tvTitle.text = intent.getStringExtra("TITLE")
        binding.webView.apply {
            // Any METHOD value other than lowercase get, for example post or GET, takes the POST
            // branch with an empty body; a missing extra falls back to get.
            val postType = intent.getStringExtra("METHOD") ?: "get"
            val url = intent.getStringExtra("url") ?: ""

            if (postType != "get") {
                postUrl(url, ByteArray(0))
            } else {
                loadUrl(url)
            }

            WebScreenAppInterface(nativeBridge, webViewInfoUtil).let { appInterface ->
                appInterface.setWebListener(webViewModel)
                // Registers the interface under the name App, which page JavaScript uses to reach
                // the view model's callbacks.
                addJavascriptInterface(appInterface, "App")
            }
        }

        binding.ibClose.setOnClickListener {
            finish()
        }
    }

    @Suppress("DEPRECATION")
    override fun setupViews() {
        super.setupViews()
        if (Build.VERSION.SDK_INT >= 34)
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.slide_right_in,
                R.anim.normal_delay
            )
        else // deprecated
            overridePendingTransition(R.anim.slide_right_in, R.anim.normal_delay)
    }

    @Suppress("DEPRECATION")
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT >= 34)
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                R.anim.normal_delay,
                R.anim.slide_right_out
            )
        else // deprecated
            overridePendingTransition(R.anim.normal_delay, R.anim.slide_right_out)
    }

    companion object {
        /**
         * Extra keys must match the ones initDataBinding reads; a null method becomes the get
         * branch there.
         */
        fun launch(context: Context, webScreenInfo: WebScreenInfo) {
            val intent = Intent(context, WebScreenActivity::class.java).apply {
                putExtra("TITLE", webScreenInfo.title)
                putExtra("url", webScreenInfo.url)
                putExtra("METHOD", webScreenInfo.method)
            }

            context.startActivity(intent)
        }
    }
}
