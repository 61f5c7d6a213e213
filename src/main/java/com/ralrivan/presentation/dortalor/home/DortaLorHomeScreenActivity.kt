/*
 * Hosts a home screen with a tab bar fragment in the right frame and a web content fragment in the
 * left frame, built from the launching intent's url and two optional deep links. Web view and
 * controller queries from WebViewHost2 are forwarded to the content fragment, which is found by a
 * shared tag. While started, it links the session view model to that fragment's web view and error
 * presenter, and turns navigation view model events into back presses or finish. Back presses go
 * first to the content fragment's own back stack.
 */
package com.ralrivan.presentation.dortalor.home

import app.webhost.errorPresenter
import app.dortalor.web.handleAction
import app.dortalor.web.observeNavigationEvents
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
import webhost.WebViewHost2

class DortaLorHomeScreenActivity : DortaLorHomeScreenBase(), WebViewHost2 {

    /**
     * Returns null when the tagged content fragment is absent or does not implement WebViewHost2.
     */
    override fun getCurrentWebView(): OYWebView? =
        getWebFragment()?.webView

    /**
     * Reads go through this getter to the content fragment, so the value follows the fragment as
     * it is replaced or recreated.
     */
    override var webView: OYWebView? = null
        get() = getWebFragment()?.webView

    override fun getCurrentController(): BaseWebViewModel? =
        getWebFragment()?.getBridgeInterface()


    // ********** UI **********

    lateinit var binding: FrameLayoutPairBinding

    private fun inflateLayout() {
        binding = FrameLayoutPairBinding.inflate(layoutInflater).also { setContentView(it.root) }

        // tab bar
        val t = supportFragmentManager.beginTransaction()
        val tag = TabBarFragment::class.java.simpleName
        // The tab bar is replaced on every creation, including after recreation.
        t.replace(binding.rightFrame.id, TabBarFragment.newInstance(), tag)
        t.commit()
    }

    private val sessionViewModel: JaldeRoViewModel by viewModels()
    private val primaryViewModel: NavigationViewModel by viewModels()

    private fun addContentFragment() {
        val t = supportFragmentManager.beginTransaction()
        // A missing url becomes an empty string, and a deep link extra that is absent or of
        // another type becomes null.
        val f = DortaLorHomeFragment.newInstance(
            intent.getStringExtra("url") ?: "",
            if (Build.VERSION.SDK_INT >= 33) {
                // API 33 added the typed overload, so older versions use the deprecated call with
                // a safe cast instead.
                intent.getParcelableExtra("stackInfo", DeepLink::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("stackInfo") as? DeepLink
            },
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("next_action", DeepLink::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("next_action") as? DeepLink
            }
        )
        // getWebFragment, the observers and the back callback all use this same tag to find the
        // fragment.
        t.replace(binding.leftFrame.id, f, tag)
        t.commit()
    }

    private fun getWebFragment(): WebViewHost2? {
        return supportFragmentManager.findFragmentByTag(tag) as? WebViewHost2
    }


    private fun observeOnStarted() {
        lifecycleScope.launchSafely {
            // Both collectors run only while the activity is at least STARTED. They are cancelled
            // on stop and relaunched on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Host(WebView+ErrorHandler) -> Live
                launchSafely {
                    // If the fragment is not attached yet, nothing is linked until the next start.
                    val fragment = (supportFragmentManager.findFragmentByTag(tag) as? NavigatorHost)
                        ?: return@launchSafely
                    fragment.errorPresenter?.let { errorPresenter ->
                        sessionViewModel.handleAction(webView, errorPresenter)
                    }
                }

                // NavigationViewModel navigation events -> Host
                launchSafely {
                    primaryViewModel.observeNavigationEvents(onBackPressed = ::onBackPressed, finish = ::finish)
                }
            }
        }
    }

    // ********** Override **********

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateLayout()
        // On recreation the fragment manager restores the content fragment, so adding a fresh one
        // here would discard its state.
        if (savedInstanceState == null) addContentFragment()
        observeOnStarted()
        onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    // ********** Back Handling **********

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fragment = supportFragmentManager.findFragmentByTag(tag) as? BackHandledFragment
            // check inner back-stack
            val handled = fragment?.handleBackPressed() ?: true
            if (!handled) {
                finish()
            }
        }
    }

    companion object {
        private val tag: String = this::class.java.simpleName
    }
}
