/*
 * Hosts a goods-detail web page in an activity split into a web-fragment container and a side
 * tab-bar frame. The launch method packs the url, the backStackReload flag and a DeepLink into the
 * intent, and addWebFragment reads them back to build a GoodsFragment under TAG. Every later
 * lookup finds that fragment by TAG or by the container id, to serve WebViewHost2 queries, to
 * forward activity results and permission results, and to give it back presses. While the activity
 * is at least STARTED it collects JaldeRoViewModel actions and NavigationViewModel events.
 */
package com.ralrivan.presentation.goods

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
import app.databinding.FrameLayoutPairBinding
import app.deeplink.DeepLink
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import app.jaldero.handleAction
import app.navigation.NavigationViewModel
import app.navigation.observeNavigationEvents
import app.util2.launchSafely
import app.webfragment.BaseWebFragment
import app.webfragment.BaseWebViewModel
import webhost.NavigatorHost
import app.webhost.getErrorPresenter
import app.webhost.getWebView
import webhost.WebViewHost2

class GoodsDetailScreenActivity : GoodsDetailScreenActivityBase(), WebViewHost2 {
    companion object {
        // Simple name of the fragment's class; used as the web fragment's tag
        private val TAG: String = GoodsDetailScreenActivity::class.java.simpleName
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so a caller that is not an activity, such as an application
         * context, can start it.
         */
        fun launch(context: Context, url: String?, backStackReload: Boolean, stackInfo: DeepLink?) {
            context.startActivity(Intent(context, GoodsDetailScreenActivity::class.java).putExtra("url", url).putExtra("backStackReload", backStackReload).putExtra("stackInfo", stackInfo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private lateinit var binding: FrameLayoutPairBinding
    private val detailViewModel: JaldeRoViewModel by viewModels()
    override var webView: OYWebView? = null
    private val optionViewModel: NavigationViewModel by viewModels()
    /**
     * repeatOnLifecycle cancels both child coroutines when the activity drops below STARTED and
     * relaunches them when it returns, so both collectors run only while the screen is visible.
     */
    private fun startCollectingState() {
        lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    // Looked up again on each entry to STARTED. If no fragment under TAG is a
                    // NavigatorHost at that moment, handleAction is skipped until the next
                    // restart.
                    val errorPresenter =
                    (supportFragmentManager.findFragmentByTag(TAG) as? NavigatorHost)?.getErrorPresenter()
                    errorPresenter?.let {
                        handleAction(
                        detailViewModel,
                        getWebView(),
                        it)
                    }
                }

                launchSafely {
                    // Navigation events map to onBackPressed and finish on this activity.
                    optionViewModel.observeNavigationEvents(this@GoodsDetailScreenActivity::onBackPressed, this@GoodsDetailScreenActivity::finish)
                }
            }
        }
    }

    private fun addWebFragment() {
        supportFragmentManager.beginTransaction()
            .let {
                // A missing extra becomes an empty url rather than null.
                val url = intent.getStringExtra("url") ?: ""
                val backStackReload = intent.getBooleanExtra("backStackReload", false)
                // From API 33 the typed getParcelableExtra overload is used. Older versions need
                // the untyped call plus a safe cast, which yields null if the extra is absent or
                // not a DeepLink.
                val stackInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("stackInfo", DeepLink::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("stackInfo") as? DeepLink
                }
                // The TAG given here is the key that findWebFragment, the back callback and the
                // state collector use to find this fragment.
                it.replace(R.id.container, GoodsFragment.newInstance(url, backStackReload, stackInfo), TAG)
            }
            .commit()
    }

    /**
     * Returns null if the fragment is missing or does not implement WebViewHost2. The two
     * overrides below then return null as well.
     */
    private fun findWebFragment(): WebViewHost2? {
        return supportFragmentManager.findFragmentByTag(TAG) as? WebViewHost2
    }

    override fun getCurrentWebView(): OYWebView? = findWebFragment()?.getWebView()

    override fun getCurrentController(): BaseWebViewModel? {
        return findWebFragment()?.getCurrentController()
    }

    /**
     * Results go to whatever BaseWebFragment sits in R.id.container. Any other fragment there gets
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (supportFragmentManager.findFragmentById(R.id.container) as? BaseWebFragment<*>)?.onActivityResult(
        requestCode,
        resultCode,
        data)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults) // Always call the superclass
        (supportFragmentManager.findFragmentById(R.id.container) as? BaseWebFragment<*>)?.onRequestPermissionsResult(
        requestCode,
        permissions,
        grantResults)
    }

    /**
     * The binding must be set before addWebFragment runs, because the content view has to exist
     * before fragments are placed in its frames.
     */
    private fun inflateLayout() {
        binding = FrameLayoutPairBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        supportFragmentManager.beginTransaction()
            .let {
                it.replace(binding.rightFrame.id,
                    TabBarFragment.newInstance(),
                    TabBarFragment::class.java.simpleName)
            }
            .commit()
    }

    /**
     * If no BackHandledFragment is found under TAG, the press is consumed and nothing happens. The
     * activity finishes only when the fragment reports that it did not handle the press.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fragment =
                supportFragmentManager.findFragmentByTag(TAG) as? BackHandledFragment
            if (fragment != null) {
                if (!fragment.handleBackPressed()) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) // Always call the superclass
        inflateLayout()
        // After recreation the FragmentManager restores the existing web fragment, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) addWebFragment()
        startCollectingState()
        onBackPressedDispatcher.addCallback(backPressedCallback)
    }
}
