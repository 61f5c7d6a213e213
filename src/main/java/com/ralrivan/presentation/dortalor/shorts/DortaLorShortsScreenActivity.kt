/*
 * Hosts a two-pane screen: a tab bar fragment in the right frame and a web content fragment in the
 * left frame, built from the url and DeepLink extras that start() puts on the intent. WebViewHost2
 * queries are forwarded to the fragment found by TAG, so they return null until that fragment is
 * attached. While started, the activity collects navigation events and runs handleAction with that
 * fragment's error presenter. Back presses go to the same fragment first.
 */
package com.ralrivan.presentation.dortalor.shorts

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
import app.webhost.getErrorPresenter
import webhost.WebViewHost2

class DortaLorShortsScreenActivity : DortaLorShortsScreenBase(), WebViewHost2 {
    lateinit var binding: FrameLayoutPairBinding
    private var webView12: OYWebView? = null

    companion object Launcher {
        // Tag of the content fragment, taken from the activity's class name
        private val TAG = DortaLorShortsScreenActivity::class.java.simpleName

        /** The period tracker's links (app.action.DortaLorAction) open the screen by this name. */
        fun launch(context: Context, url: String?, stackInfo: DeepLink?) = start(context, url, stackInfo)

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context, such as the application
         * context.
         */
        fun start(context: Context, url: String?, stackInfo: DeepLink?) {
            val intent = Intent(context, DortaLorShortsScreenActivity::class.java)
                .putExtra("url", url)
                .putExtra("stackInfo", stackInfo)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(intent)
        }
    }

    private fun initLayout() {
        binding = FrameLayoutPairBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After recreation the fragment manager has already restored the tab bar, so this skips
        // adding a second instance.
        if (supportFragmentManager.findFragmentByTag(TabBarFragment::class.java.simpleName) != null) return
        supportFragmentManager.beginTransaction()
            .replace(
                binding.rightFrame.id,
                TabBarFragment.newInstance(),
                TabBarFragment::class.java.simpleName
            )
            .commit()
    }

    /**
     * Both view models are scoped to the activity and keep their state across configuration
     * changes.
     */
    private val shortsViewModel by viewModels<NavigationViewModel> { defaultViewModelProviderFactory }
    private val stackViewModel by viewModels<JaldeRoViewModel> { defaultViewModelProviderFactory }

    private fun getSessionViewModel() = stackViewModel

    /**
     * A missing url extra becomes an empty string.
     */
    private fun addWebFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                binding.leftFrame.id,
                ShortsFragment.newInstance(
                    intent.getStringExtra("url") ?: "",
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On API 33 and later the typed overload is used; below that, the
                        // deprecated call is cast, giving null for any non-DeepLink value.
                        intent.getParcelableExtra("stackInfo", DeepLink::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<Parcelable>("stackInfo") as? DeepLink
                    },
                ),
                TAG
            )
            .commit()
    }

    /**
     * This is null when no fragment has TAG or it is not a WebViewHost2, and every delegating
     * member below then returns null.
     */
    private fun findTaggedFragment() = supportFragmentManager.findFragmentByTag(TAG) as? WebViewHost2

    override fun currentWebView(): OYWebView? = findTaggedFragment()?.currentWebView()

    /**
     * The getter asks the tagged fragment on every read, so it follows fragment replacement.
     */
    override var webView: OYWebView? = null
        get() = findTaggedFragment()?.currentWebView()

    override fun getWebViewModel(): BaseWebViewModel? = findTaggedFragment()?.getWebViewModel()

    fun setCurrentWebView(view: OYWebView?) {
        webView12 = view
    }

    private fun collectWhenStarted() {
        val activity = this
        lifecycleScope.launchSafely {
            // The children are cancelled on each stop and launched again on each start.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely { activity.shortsViewModel.observeNavigationEvents(onBackPressed = activity::onBackPressed, onFinish = activity::finish) }
                launchSafely {
                    // The error presenter is looked up once per start; if the fragment is absent
                    // or not a NavigatorHost, handleAction is skipped until the next start.
                    val host = activity.supportFragmentManager.findFragmentByTag(TAG) as? NavigatorHost
                    val errorPresenter = host?.getErrorPresenter()
                    if (errorPresenter != null) {
                        handleAction(activity.getSessionViewModel(), activity.currentWebView(), errorPresenter)
                    }
                }
            }
        }
    }

    // Finishes the activity unless the tagged fragment handles the back press itself
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // If no BackHandledFragment carries TAG, the chain ends at null and the press is consumed
        // with nothing done.
        override fun handleOnBackPressed() {
            (supportFragmentManager.findFragmentByTag(TAG) as? BackHandledFragment)
                ?.takeIf { !it.handleBackPressed() }
                ?.let { finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
        // On the first create only; a recreated activity gets its web fragment back from saved
        // state.
        if (savedInstanceState == null) addWebFragment()
        collectWhenStarted()

        // With no lifecycle owner given, the callback stays registered for the whole life of the
        // activity.
        onBackPressedDispatcher.addCallback(backPressedCallback)
    }
}
