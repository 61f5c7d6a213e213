/*
 * Hosts a web-based screen fragment in the left frame of a two-frame layout and adds a tab bar
 * fragment to the right frame once the view model emits a URL. The launcher packs "url" and
 * "stackInfo" into a new-task intent, and addFragment reads them back. onCreate inflates the
 * layout, adds the fragment only on a fresh start, starts flow collection tied to the STARTED
 * state and registers back handling. Web view lookups, back presses, activity results and
 * permission results are all passed on to the fragment found by TAG or by the left frame id.
 */
package com.ralrivan.presentation.themescreen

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
import app.databinding.FrameLayoutPairBinding
import app.deeplink.DeepLink
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import app.jaldero.WebActionHandler
import app.navigation.NavigationViewModel
import app.navigation.observeNavigationEvents
import app.util2.launchSafely
import app.webfragment.BaseWebFragment
import app.webfragment.BaseWebViewModel
import webhost.NavigatorHost
import webhost.WebViewHost

class ThemeScreenActivity : ThemeScreenBase(), WebViewHost {

    private lateinit var binding: FrameLayoutPairBinding
    private var attachedWebView: OYWebView? = null

    companion object Launcher {
        /**
         * The companion's simple name serves as the fragment tag, both where the left fragment is
         * added and wherever it is looked up.
         */
        private val TAG = Launcher::class.java.simpleName

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
         */
        fun start(context: Context, url: String?, stackInfo: DeepLink?) {
            context.startActivity(
                Intent(context, ThemeScreenActivity::class.java)
                    .putExtra("url", url).putExtra("stackInfo", stackInfo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }

    private val themeViewModel by viewModels<JaldeRoViewModel>()
    private val stackViewModel by viewModels<NavigationViewModel>()

    private fun observeStateFlows() {
        lifecycleScope.launchSafely {
            // The child coroutines are cancelled when the activity drops below STARTED and
            // relaunched on each return, so no collector runs while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 네비게이션 이벤트 등록  start ===========================================================================//
                launchSafely {
                    stackViewModel.observeNavigationEvents(
                        doBack = this@ThemeScreenActivity::onBackPressed,
                        doClose = this@ThemeScreenActivity::finish,
                    )
                }

                launchSafely {
                    // If no fragment under TAG implements NavigatorHost, this coroutine ends
                    // without handling web actions.
                    val presenter = (supportFragmentManager.findFragmentByTag(TAG) as? NavigatorHost)?.getPresenter() ?: return@launchSafely
                    WebActionHandler.handleAction(themeViewModel, getCurrentWebView(), presenter)
                }
                // 네비게이션 이벤트 등록  end =====================================================================//
                launchSafely {
                    themeViewModel.eventFlow.collect { url ->
                        if (supportFragmentManager.findFragmentByTag(TabBarFragment::class.java.simpleName) == null) {
                            supportFragmentManager.beginTransaction().add(
                                binding.rightFrame.id,
                                TabBarFragment.newInstance(url),
                                TabBarFragment::class.java.simpleName,
                            ).commit()
                            themeViewModel.setBannerVisibility(true, false)
                        }
                        themeViewModel.setBannerVisibility(true, false)
                    }
                }
            }
        }
    }

    private fun addFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val url = intent.getStringExtra("url") ?: ""
        // On API 33 and above the typed overload is used; older versions use the deprecated call
        // with a safe cast, so a value of another type gives null.
        val stackInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("stackInfo", DeepLink::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("stackInfo") as? DeepLink
        }
        transaction.add(binding.leftFrame.id, ThemeScreenFragment.newInstance(url, stackInfo), TAG)
        transaction.commit()
    }

    /**
     * ThemeScreenFragment를 tag로 조회하여 WebViewHost 반환
     */
    private fun findThemeFragment(): WebViewHost? = supportFragmentManager.findFragmentByTag(TAG) as? WebViewHost

    /**
     * Gives null when the tagged fragment is absent or is not a WebViewHost.
     */
    override fun getCurrentWebView(): OYWebView? = findThemeFragment()?.getCurrentWebView()

    override fun getCurrentController(): BaseWebViewModel? = findThemeFragment()?.getCurrentController()

    private fun setupBinding() {
        binding = FrameLayoutPairBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * When the fragment's handleBackPressed returns false the activity finishes; if the fragment
     * is missing or not a BackHandledFragment, null == false is false, so the press is consumed
     * and nothing happens.
     */
    private val backCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if ((supportFragmentManager.findFragmentByTag(TAG) as? BackHandledFragment)?.handleBackPressed() == false) {
                    finish()
                }
            }
        }

    /**
     * The target is found by the left frame's container id rather than by tag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (supportFragmentManager.findFragmentById(binding.leftFrame.id) as? BaseWebFragment<*>)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding()
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) addFragment()
        observeStateFlows()
        // The callback is added without a lifecycle owner, so it stays registered for the
        // dispatcher's lifetime.
        onBackPressedDispatcher.addCallback(backCallback)
    }

    /**
     * Permission results are forwarded to the left-frame fragment in the same way as activity
     * results.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        (supportFragmentManager.findFragmentById(binding.leftFrame.id) as? BaseWebFragment<*>)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
