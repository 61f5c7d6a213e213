/*
 * Shows a single news web page in a fragment and passes web-view queries on to it. onCreate builds
 * a NewsWebFragment from the intent's url and DeepLink extras and places it in the container under
 * TAG. The WebViewHost2 members and the back handling look that fragment up by TAG on each call
 * instead of keeping a reference. Navigation events from the view model are collected while the
 * screen is started: back requests go through the normal back path and close requests call finish.
 */
package com.ralrivan.presentation.dortalor.news

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.backhandler.BackHandledFragment
import com.ralrivan.presentation.R
import com.ralrivan.presentation.webview.OYWebView
import app.databinding.FrameContainerBinding
import app.deeplink.DeepLink
import app.navigation.NavigationViewModel
import app.navigation.observeNavigationEvents
import app.util2.launchSafely
import app.webfragment.BaseWebViewModel
import webhost.WebViewHost2

class DortaLorNewsScreenActivity : DortaLorNewsScreenBase(), WebViewHost2 {
    lateinit var binding: FrameContainerBinding
    private val viewModel: NavigationViewModel by viewModels()
    private var webView10: OYWebView? = null

    /**
     * Null when nothing under TAG implements WebViewHost2.
     */
    override fun getWebView9(): OYWebView? = findNewsFragment()?.getWebView9()

    /**
     * The getter ignores the stored field and reads the fragment's web view on every access.
     */
    override var webView: OYWebView? = null
        get() {
        return findNewsFragment()?.getWebView9()
    }

    override fun getPageState(): BaseWebViewModel? {
        return findNewsFragment()?.getPageState()
    }

    fun setCurrentWebView(t: OYWebView?) {
        this.webView10 = t
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set first so that R.id.container exists when the committed replace
        // runs.
        inflateLayout()
        showNewsFragment()
        observeViewModelEvents()
        onBackPressedDispatcher.addCallback(backPressCallback)
    }

    private fun showNewsFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // A missing url extra becomes an empty string.
        val url = intent.getStringExtra("url").orEmpty()
        // API 33 added the typed lookup, and older versions use the untyped one, where as? turns a
        // value that is not a DeepLink into null.
        val deepLink = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("stackInfo", DeepLink::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("stackInfo") as? DeepLink
        }
        transaction.replace(R.id.container, NewsWebFragment.newInstance(url, deepLink), TAG)
        transaction.commit()
    }

    private fun findNewsFragment(): WebViewHost2? {
        return supportFragmentManager.findFragmentByTag(TAG) as? WebViewHost2
    }

    private fun observeViewModelEvents() {
        lifecycleScope.launchSafely {
            // Collection stops when the screen drops below STARTED and restarts when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    // onBackPressed goes through the dispatcher, so back events from the view
                    // model get the same fragment check as the system back button.
                    viewModel.observeNavigationEvents(
                        { onBackPressed() },
                        { finish() }
                    )
                }
            }
        }
    }

    private fun inflateLayout() {
        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Only close the screen when the fragment did not consume the back press itself.
            val fragment = supportFragmentManager.findFragmentByTag(TAG) as? BackHandledFragment
            // If no BackHandledFragment is found under TAG, the comparison is false, so the press
            // is consumed and the screen stays open.
            if (fragment?.handleBackPressed() == false) {
                finish()
            }
        }
    }

    companion object {
        private val TAG = DortaLorNewsScreenActivity::class.java.simpleName
        /** The period tracker's links (app.action.DortaLorAction) open the screen by this name. */
        fun launch(context: Context, url: String?, stackInfo: DeepLink?) = start(context, url, stackInfo)

        fun start(context: Context, url: String?, stackInfo: DeepLink?) {
            val intent = Intent(context, DortaLorNewsScreenActivity::class.java).apply {
                putExtra("url", url)
                putExtra("stackInfo", stackInfo)
                // This lets the caller pass a context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
