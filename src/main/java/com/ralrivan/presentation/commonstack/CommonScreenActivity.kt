/*
 * Hosts one stack fragment under a fixed tag in the container, with a tab bar fragment in a second
 * frame, and routes activity callbacks to the stack fragment. onCreate inflates the layout and
 * adds the tab bar, then starts the navigation and web-action collectors. Only on a fresh start
 * does it build the stack fragment from the intent extras, and last it registers the back
 * callback. The web view and bridge are looked up from the tagged fragment on each access rather
 * than cached. start packs the extras that setupFragment reads.
 */
package com.ralrivan.presentation.commonstack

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
import com.ralrivan.R
import com.ralrivan.presentation.webview.OYWebView
import app.util2.launchSafely
import app.databinding.FrameLayoutPairBinding
import app.deeplink.DeepLink
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import app.jaldero.WebActionHandler
import app.navigation.NavigationViewModel
import app.navigation.observeNavigationEvents
import app.webfragment.BaseWebFragment
import app.webfragment.BaseWebViewModel
import webhost.NavigatorHost
import webhost.WebViewHost2

class CommonScreenActivity : CommonScreenActivityBase(), WebViewHost2 {

    private val commonViewModel by viewModels<NavigationViewModel>()
    private val sharedViewModel by viewModels<JaldeRoViewModel>()
    private var binding: FrameLayoutPairBinding? = null

    // The stored value is only written; reads go to the current stack fragment.
    override var webView: OYWebView? = null
        get() = findCurrentHost()?.webView

    /**
     * Back presses go to the tagged fragment, and the activity finishes only when that fragment
     * reports it did not consume the press; without a BackHandledFragment under the tag the press
     * does nothing.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            (supportFragmentManager.findFragmentByTag(TAG) as? BackHandledFragment)?.let {
                if (!it.handleBackPressed()) finish()
            }
        }
    }

    /**
     * repeatOnLifecycle restarts this block each time the activity reaches STARTED and cancels it
     * when the activity drops below, so both collectors follow the visible lifecycle.
     */
    private fun collectBackPressAndFinish() {
        lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    observeNavigationEvents(
                        commonViewModel, onBackPressed = this@CommonScreenActivity::onBackPressed, onFinish = this@CommonScreenActivity::finish
                    )
                }
                // The fragment and presenter are looked up once per start of this block; if none
                // is found under the tag, nothing is handled until the next STARTED cycle.
                launchSafely {
                    (supportFragmentManager.findFragmentByTag(TAG) as? NavigatorHost)?.presenter?.let { presenter ->
                        WebActionHandler.handleAction(sharedViewModel, webView, presenter)
                    }
                }
            }
        }
    }

    private fun setupFragment() {
        supportFragmentManager.beginTransaction().run {
            // Missing url or type extras become empty strings, and tabBarVisible defaults to true
            // when absent.
            val url = intent.getStringExtra("url") ?: ""
            val type = intent.getStringExtra("type") ?: ""
            // The typed getParcelableExtra exists from API 33; older versions use the untyped call
            // with a safe cast, so a value of another type yields null.
            val stackInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("stackInfo", DeepLink::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("stackInfo") as? DeepLink
            }
            val tabBarVisible = intent.getBooleanExtra("tabBarVisible", true)
            // Adding the fragment under TAG is what lets back handling, the web action collector
            // and findCurrentHost locate it.
            replace(R.id.container, CommonStackFragment.newInstance(url, type, stackInfo, tabBarVisible), TAG)
            commit()
        }
    }

    private fun findCurrentHost(): WebViewHost2? {
        return supportFragmentManager.findFragmentByTag(TAG) as? WebViewHost2
    }

    private fun setupBinding() {
        binding = FrameLayoutPairBinding.inflate(layoutInflater)
        binding?.let {
            setContentView(it.root)

            // The tab bar goes into the right frame, tagged with its simple class name, and this
            // runs on every onCreate, including recreation.
            supportFragmentManager.beginTransaction().run {
                replace(it.rightFrame.id, TabBarFragment.newInstance(), TabBarFragment::class.java.simpleName)
                commit()
            }
        }
    }

    val bridge: BaseWebViewModel?
        get() = findCurrentHost()?.bridge

    override fun getBridgeInterface(): BaseWebViewModel? = bridge

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Looked up by container id rather than tag, and forwarded only when that fragment is a
        // BaseWebFragment.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (currentFragment is BaseWebFragment<*>) {
            currentFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding()
        collectBackPressAndFinish()
        // Skipped on restore because the fragment manager restores the earlier stack fragment with
        // its state.
        if (savedInstanceState == null) setupFragment()
        onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        (supportFragmentManager.findFragmentById(R.id.container) as? BaseWebFragment<*>)?.onRequestPermissionsResult(
            requestCode, permissions, grantResults
        )
    }

    companion object {
        // Tag of the hosted stack fragment; taken from the activity's class.
        private val TAG: String = CommonScreenActivity::class.java.simpleName

        /**
         * These extra keys must match the ones setupFragment reads; a null stackInfo reaches the
         * stack fragment as null.
         */
        fun start(context: Context, url: String?, type: String?, tabBarVisible: Boolean, stackInfo: DeepLink?) {
            val intent = Intent(context, CommonScreenActivity::class.java).apply {
                putExtra("url", url)
                putExtra("stackInfo", stackInfo)
                putExtra("type", type)
                putExtra("tabBarVisible", tabBarVisible)
            }
            context.startActivity(intent)
        }
    }
}
