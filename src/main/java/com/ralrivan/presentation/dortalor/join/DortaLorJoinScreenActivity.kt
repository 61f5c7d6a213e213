/*
 * Hosts one web fragment in a full-screen container and answers WebView lookups for it. start
 * builds an intent carrying a URL and a deep link. onCreate inflates the layout, places the join
 * fragment under a fixed tag, collects navigation events while started, and registers the back
 * callback. The same tag is used to add the fragment and to find it again, so back handling and
 * the WebViewHost2 methods all reach the fragment through that lookup. They return null or do
 * nothing when it is absent or of another type.
 */
package com.ralrivan.presentation.dortalor.join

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
import app.databinding.FrameContainerBinding
import app.deeplink.DeepLink
import app.navigation.NavigationViewModel
import app.navigation.observeNavigationEvents
import app.util2.launchSafely
import app.webfragment.BaseWebViewModel
import webhost.WebViewHost2
import app.webhost.getWebView
import com.ralrivan.presentation.webview.OYWebView

class DortaLorJoinScreenActivity : DortaLorJoinScreenBase(), WebViewHost2 {

    companion object {
        /**
         * Inside a companion object, this is the companion itself, so the tag is that class's
         * simple name and not the activity's; it only needs to match between adding and finding
         * the fragment.
         */
        private val tag = this::class.java.simpleName

        /** The period tracker's links (app.action.DortaLorAction) open the screen by this name. */
        fun launch(context: Context, url: String?, stackInfo: DeepLink?) = start(context, url, stackInfo)

        fun start(
            context: Context,
            url: String? = "",
            stackInfo: DeepLink? = null
        ) {
            // The new-task flag lets callers start the screen from a context that is not an
            // activity, such as an application context.
            val intent = Intent(context, DortaLorJoinScreenActivity::class.java)
                .putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("stackInfo", stackInfo)
            context.startActivity(intent)
        }
    }

    lateinit var binding: FrameContainerBinding
    private val viewModel: NavigationViewModel by viewModels()

    private var webView9: OYWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initFragment, which reads the container id from the binding.
        inflateLayout()
        initFragment()
        observeViewModelState()
        onBackPressedDispatcher.addCallback(backCallback)
    }

    private fun inflateLayout() {
        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initFragment() {
        supportFragmentManager.commit {
            // On Android 13 and later the typed getParcelableExtra overload is used, and earlier
            // versions use the untyped call; the safe cast turns a missing or different parcelable
            // into null, and a missing URL becomes the empty string.
            replace(
                binding.frameContainer.id,
                DortalorJoinFragment.newInstance(
                    intent.getStringExtra("url") ?: "",
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                        "stackInfo",
                        DeepLink::class.java
                    ) else intent.getParcelableExtra<Parcelable>("stackInfo") as? DeepLink
                ),
                tag
            )
        }

    }

    // Finishes only when the fragment did not consume the back press.
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val myFragment =
                supportFragmentManager.findFragmentByTag(tag) as? BackHandledFragment
            // If no BackHandledFragment is found under the tag, the call yields null, which is not
            // false, so nothing happens and the activity stays open.
            if (myFragment?.handleBackPressed() == false) {
                finish()
            }
        }
    }

    private fun getCurrentFragment(): WebViewHost2? {
        return supportFragmentManager.findFragmentByTag(tag) as? WebViewHost2
    }

    private fun observeViewModelState() {
        lifecycleScope.launchSafely {
            // Collection restarts each time the activity reaches STARTED and is cancelled when it
            // stops, so events are not collected while it is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    observeNavigationEvents(
                        viewModel,
                        ::onBackPressed,
                        ::finish
                    )
                }
            }
        }
    }

    override fun getWebView8(): OYWebView? {
        return getCurrentFragment()?.getWebView()
    }

    /**
     * The getter ignores the backing field and asks the current fragment each time.
     */
    override var webView: OYWebView? = null
        get() {
        return getCurrentFragment()?.getWebView()
    }

    override fun getWebViewHost(): BaseWebViewModel? {
        return getCurrentFragment()?.getWebViewHost()
    }

    fun setCurrentWebView(webView: OYWebView?) {
        this.webView9 = webView
    }

}
