/*
 * Hosts a history web screen: a tab bar fragment fills one frame and a web fragment, registered
 * under TAG, fills the container. The activity keeps no web view of its own; the WebViewHost
 * members and the back callback look the web fragment up by TAG on each call, so they return null
 * or do nothing while it is absent. Callers open the screen through start or launch, which put the
 * url and DeepLink into the intent that addWebFragment reads.
 */
package com.ralrivan.presentation.dortalor.history

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.backhandler.BackHandledFragment
import com.ralrivan.R
import com.ralrivan.presentation.webview.OYWebView
import app.databinding.FrameLayoutPairBinding
import app.deeplink.DeepLink
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import app.jaldero.handleAction
import app.navigation.NavigationViewModel
import app.navigation.observeNavigationEvents
import app.util2.launchSafely
import app.webfragment.BaseWebViewModel
import webhost.NavigatorHost
import webhost.WebViewHost
import app.webhost.errorPresenter
import app.webhost.getWebView

class DortaLorHistoryScreenActivity : DortaLorHistoryScreenBase(), WebViewHost {

    private var mWebView: OYWebView? = null

    lateinit var binding: FrameLayoutPairBinding

    private val viewModel: NavigationViewModel by viewModels()
    private val stateViewModel: JaldeRoViewModel by viewModels()

    /**
     * The backing field is never read; each get asks the current web fragment, so a recreated
     * fragment is picked up.
     */
    override var webView: OYWebView? = null
        get() = findWebFragment()?.getWebView()

    override fun getActiveWebView(): OYWebView? = findWebFragment()?.getWebView()

    override fun getWebViewModel(): BaseWebViewModel? = findWebFragment()?.getWebViewModel()

    fun setCurrentWebView(webView: OYWebView?) {
        mWebView = webView
    }

    /**
     * Runs on every creation, including recreation; replacing by tag swaps any restored tab bar
     * fragment for a fresh one rather than adding a second.
     */
    private fun inflateLayout() {
        binding = FrameLayoutPairBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportFragmentManager.commit {
            replace(binding.rightFrame.id, TabBarFragment.newInstance(), TabBarFragment::class.java.simpleName)
        }
    }

    private fun addWebFragment() {
        // A missing url extra, including a null passed to start, becomes an empty string.
        val args = intent.getStringExtra("url") ?: ""
        // The typed getParcelableExtra exists only from API 33; older versions cast the untyped
        // result, so an extra of another type yields null instead of throwing.
        val stackInfo = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("stackInfo", DeepLink::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("stackInfo") as? DeepLink
        }
        supportFragmentManager.commit {
            replace(R.id.container, DortaLorHistoryScreenFragment.newInstance(args, stackInfo), TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inflateLayout()
        // Only on a fresh start: after recreation the FragmentManager restores the web fragment
        // under the same tag, and replacing it would discard its state.
        if (savedInstanceState == null) addWebFragment()
        collectWhenStarted()

        onBackPressedDispatcher.addCallback(backCallback)
    }

    private fun collectWhenStarted() {
        lifecycleScope.launchSafely {
            // The block is cancelled when the activity stops and rerun on each return to STARTED,
            // so both child jobs are relaunched every time.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                launchSafely {
                    viewModel.observeNavigationEvents(::onBackPressed, ::finish)
                }

                // The error presenter is looked up again on each start; if the tagged fragment is
                // absent or not a NavigatorHost, nothing is handled.
                launchSafely {
                    (supportFragmentManager.findFragmentByTag(TAG) as? NavigatorHost)?.errorPresenter
                        ?.let {
                            handleAction(stateViewModel, getWebView(), it)
                        }
                }
            }
        }
    }

    private fun findWebFragment() = supportFragmentManager.findFragmentByTag(TAG) as? WebViewHost

    // Finishes only when a back-aware fragment is present and did not consume the back press.
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fragment = supportFragmentManager.findFragmentByTag(TAG) as? BackHandledFragment
            if (fragment != null && !fragment.handleBackPressed()) {
                finish()
            }
        }
    }

    companion object {

        /**
         * Every tag lookup here depends on this single value matching the tag used in
         * addWebFragment.
         */
        private val TAG: String = this::class.java.simpleName

        /** The period tracker's links (app.action.DortaLorAction) open the screen by this name. */
        fun launch(context: Context, url: String?, stackInfo: DeepLink?) = start(context, url, stackInfo)

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
         * the application context.
         */
        fun start(context: Context, url: String? = "", stackInfo: DeepLink? = null) {
            val starter = Intent(context, DortaLorHistoryScreenActivity::class.java)
                .putExtra("url", url)
                .putExtra("stackInfo", stackInfo)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(starter)
        }
    }
}
