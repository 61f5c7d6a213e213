/*
 * Shows a payment page by POSTing the intent's URL and form data into a web view, and waits for
 * the view model to report a finished authorization. The page talks to native code through a
 * JavaScript object named "App", backed by the view model. When the view model emits
 * PayAuthDidFinish, the result is POSTed into the web view of the activity the tracker reports as
 * current, and this screen finishes. Back presses walk the web history before closing. Because
 * binding is lateinit, setupBindings must run before anything reads webView4, progressBar or
 * swipeLayout.
 */
package com.ralrivan.presentation.order

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import app.databinding.ProgressWebBinding
import jsbridge.NativeAppInterface
import kotlinx.coroutines.flow.collectLatest
import tracker.ActivityTracker
import app.util2.applyInsetPadding
import app.util2.launchSafely
import webhost.WebViewHost

class OrderPaymentScreenActivity : OrderPaymentScreenBase() {

    lateinit var binding: ProgressWebBinding
    override val webView4: OYWebView get() = binding.webView
    override val progressBar: ProgressBar get() = binding.progressBar
    override val viewModel: OrderPaymentViewModel by viewModels()
    override val swipeLayout: CustomSwipeLayout get() = binding.swipeRefresh

    override val nativeBridge: OrderPaymentViewModel
        get() = viewModel

    override fun releaseBinder() {
        // Do nothing
    }

    override fun onCreateHook(savedInstanceState: Bundle?) {
        // nativeBridge is the view model, which also implements JsonResultListener, so calls the
        // page makes on "App" reach the same object that owns result.
        val appInterface = NativeAppInterface(nativeBridge, binding.webView.webViewInfoUtil).apply {
            setWebListener(webViewModel)
        }
        binding.webView.addJavascriptInterface(appInterface, "App")
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // The URL comes from the intent first, then saved state, and is otherwise empty, so a
        // launch with neither POSTs to "".
        val url = intent.getStringExtra("url") ?: savedInstanceState?.getString("url") ?: ""
        // A missing postData becomes an empty UTF-8 body rather than null.
        val postData = intent.getStringExtra("postData") ?: ""
        binding.webView.postUrl(url, postData.toByteArray())
    }

    override fun initViews() {
        lifecycleScope.launchSafely {
            // With CREATED, collection keeps running while the screen is stopped. The StateFlow
            // hands each new collector its current value, so the initial null goes to the null
            // branch.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.result.collectLatest { result ->
                    when (result) {
                        is OrderPaymentResult.PayAuthDidFinish -> {
                            // Hand the payment result over to the web view of the current foreground activity
                            val currentActivity = ActivityTracker().getCurrentActivity()
                            // With no current activity, nothing is posted or logged, but the
                            // screen still finishes below.
                            if (currentActivity != null) {
                                (currentActivity as? WebViewHost)?.let {
                                    val postBody =
                                        result.postData?.toByteArray() ?: ByteArray(0)
                                    it.webView?.postUrl(
                                        result.url ?: "",
                                        postBody
                                    )
                                }
                                webViewModel.writeLog("[App][sendParentActivity] ${result.url}")
                            }
                            // Every PayAuthDidFinish closes this screen, whether or not the result
                            // was delivered.
                            finish()
                        }
                        null -> Unit
                    }
                }
            }
        }
    }

    /**
     * Records the order number from each page that starts loading. For example,
     * "…/pay?paramOrderNo=123" calls setOrderNo("123"), while an absent or empty parameter leaves
     * it unchanged.
     */
    override fun onPageStartedHook(view: WebView?, url: String?) {
        super.onPageStartedHook(view, url)
        // Uri.parse throws on a null URL, and getQueryParameter throws on opaque URIs such as
        // "mailto:x". Both are printed and ignored.
        try {
            val uri = Uri.parse(url)
            val orderNo = uri.getQueryParameter("paramOrderNo")
            if (!orderNo.isNullOrEmpty()) {
                webViewModel.setOrderNo(orderNo)
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun setupBindings() {
        // This is the only assignment of the lateinit binding.
        binding = ProgressWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val mainView: ConstraintLayout = binding.root
        mainView.applyInsetPadding()
        setBackHandled(true)
    }

    /**
     * Overridden with an empty body, so the base class does not pause the web view here.
     */
    override fun pauseWebView(webView: WebView?) {
    }

    override fun resumeWebView(webView: WebView?) {
    }

    override fun finish() {
        super.finish()
        // The log is written after super.finish. Both the result handler and the back callback end
        // up here.
        webViewModel.writeLog("[App]Real Finish Screen, Close OrderView")
    }

    override fun createBackCallback(): OnBackPressedCallback {
        return backCallback
    }

    /**
     * The callback is enabled from construction, so it takes every back press. It steps back while
     * the web view has history and closes the screen once it has none.
     */
    override val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.webView.canGoBack()) {
                webViewModel.writeLog("OnBackPressedCallback ,page Back , ${binding.webView.url}")
                binding.webView.goBack()
            } else {
                webViewModel.writeLog("OnBackPressedCallback lose OrderView")
                finish()
            }
        }
    }

    companion object {
        fun start(context: Context, url: String?, postData: String?) {
            val intent = Intent(context, OrderPaymentScreenActivity::class.java)
                .putExtra("url", url)
                .putExtra("postData", postData)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
