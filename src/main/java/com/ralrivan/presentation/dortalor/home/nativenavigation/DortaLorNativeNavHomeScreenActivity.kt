/*
 * Runs a home screen inside an activity. On create it inflates a two-frame layout and places a
 * home tab fragment, built from the intent extras, into the container. It then collects navigation
 * events from two view models while the activity is at least STARTED. Tab clicks do one of three
 * things: reload the current web view, open or reuse a tagged web screen fragment, or show a
 * snackbar error when the network is down. Back presses, activity results and permission results
 * go to the top fragment that the web view locator finds.
 */
package com.ralrivan.presentation.dortalor.home.nativenavigation

import app.webhost.getWebView
import app.webhost.getErrorPresenter
import app.lanrobex.getNavigationFlow
import app.lanrobex.isShowingErrorView
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.backhandler.BackHandledFragment
import com.ralrivan.presentation.R
import com.ralrivan.presentation.webview.OYWebView
import app.common.FragmentLauncher
import app.common.FragmentNavigator
import app.databinding.FrameLayoutPairBinding
import app.deeplink.DeepLink
import device.AppUtils
import host.NavigatorHost
import host.WebViewHost2
import kotlinx.coroutines.flow.collectLatest
import app.jaldero.JaldeRoViewModel
import app.jaldero.NudgeAction
import app.navigation.NavigationViewModel
import app.navigation.observeNavigationEvents
import statusbar.UiError
import app.util2.launchSafely
import app.lanrobex.DortaLorHomeTabFragment
import app.webfragment.BaseWebViewModel
import app.webview3.DortaLorMenuType
import app.webscreen.WebViewFragment
import app.webbridge.WebViewLocator

class DortaLorNativeNavHomeScreenActivity : DortaLorNativeNavHomeScreenBase(),
    WebViewHost2 {

    private val homeViewModel: JaldeRoViewModel by viewModels()

    private val stackViewModel: NavigationViewModel by viewModels()

    /**
     * The getter prefers the web view the locator finds in the container and falls back to the
     * value last stored by keepWebView, so a read can differ from what was just assigned.
     */
    override var webView : OYWebView? = null
        get() = pagerManager.findWebView() ?: field
    lateinit var binding: FrameLayoutPairBinding
    /**
     * The navigator and the locator share the fragment manager and container id, so fragments the
     * navigator adds are the ones the locator later searches.
     */
    private val stackManager = FragmentNavigator(
        fragmentManager = supportFragmentManager,
        containerId = R.id.container
    )
    private val pagerManager = WebViewLocator(
        fragmentManager = supportFragmentManager,
        containerId = R.id.container
    )
    private val backStackHelper = FragmentLauncher(supportFragmentManager)

    /**
     * Must run before handleIntentExtras, because the container view has to be in the content view
     * before any fragment is placed in it.
     */
    private fun initBinding(){
        binding = FrameLayoutPairBinding.inflate(layoutInflater)
        setContentView(binding.root)

        backStackHelper.showDefaultFragment()
    }

    /**
     * Enabled from the start. The activity finishes only when the top fragment is a
     * BackHandledFragment whose handleBackPressed returns false. A missing or other fragment makes
     * the safe call yield null, which is not equal to false, so the press is consumed without
     * finishing.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val topFragment = pagerManager.findTopFragment()
            if ((topFragment as? BackHandledFragment)?.handleBackPressed() == false) {
                finish()
            }
        }
    }

    /**
     * collectLatest cancels the handling of an earlier action when a newer one arrives. The two
     * nudge actions are received but do nothing here.
     */
    private suspend fun handleNavigationEvents() {
        homeViewModel.getNavigationFlow()
            .collectLatest { action ->
                when (action) {
                    is NudgeAction.JaldeRoClick -> {

                    }

                    is NudgeAction.JaldeRoClose -> {

                    }
                    is NudgeAction.TabClick -> {
                          if(AppUtils.isNetworkAvailable(this@DortaLorNativeNavHomeScreenActivity)) {
                              // A URL containing the home menu path is loaded into the current web
                              // view in place. Any other URL goes to openWebScreen with the URL
                              // menu type.
                              if(action.url.contains("/m/mtn?menu=home")){
                                  getWebView()?.loadUrl(action.url)
                              }else
                                openWebScreen(action.url, DortaLorMenuType.URL)
                          }else{
                              // Offline, the snackbar shows only if the top fragment still has a
                              // view and implements NavigatorHost. It is anchored on the window's
                              // decor view.
                              pagerManager.findTopFragment()?.let { fragment ->
                                  // Fragment의 View가 존재하는지 확인
                                  val isViewActive = fragment.view != null
                                  if (isViewActive) {
                                      val decorView = this@DortaLorNativeNavHomeScreenActivity.window.decorView
                                      (fragment as? NavigatorHost)?.getErrorPresenter()?.showError(
                                          UiError.ViewError.SnackbarError(
                                              targetView = decorView
                                          )
                                      )
                                  }
                              }
                          }
                    }
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        handleIntentExtras()
        observeEvents()
        onBackPressedDispatcher.addCallback(backPressCallback)
    }

    private fun handleIntentExtras() {
        // On API 33 and up the typed getParcelableExtra is used. Older versions use the untyped
        // call with a safe cast, so an extra of another type becomes null.
        val stackInfo: DeepLink? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra("stackInfo", DeepLink::class.java)
            else
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("stackInfo") as? DeepLink

        val next_action: DeepLink? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra("next_action", DeepLink::class.java)
            else
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("next_action") as? DeepLink

        val url: String? = intent.getStringExtra("url")
            // Both deep links may be null, and a missing url is passed as an empty string. The
            // fragment is tagged HOME_PAGER.
            stackManager.replaceFragment(
                DortaLorHomeTabFragment.newInstance(stackInfo, next_action, url?:""),
                "HOME_PAGER"
            )

    }

    private fun observeEvents() {
        lifecycleScope.launchSafely {
            // Both collectors are cancelled when the activity drops below STARTED and restarted
            // when it returns, so no events are handled while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    this@DortaLorNativeNavHomeScreenActivity.handleNavigationEvents()
                }
                launchSafely {
                    // Back events call onBackPressed, which runs through the dispatcher and so
                    // reaches backPressCallback. Finish events close the activity.
                    stackViewModel.observeNavigationEvents(
                        this@DortaLorNativeNavHomeScreenActivity::onBackPressed,
                        this@DortaLorNativeNavHomeScreenActivity::finish
                    )
                }
            }
        }
    }



    /**
     * Unlike the webView property, this and getActiveWebView have no fallback and return null when
     * the locator finds nothing.
     */
    override fun getCurrentWebView(): OYWebView? {
       return pagerManager.findWebView()
    }

    override fun getActiveWebView(): OYWebView? {
        return pagerManager.findWebView()
    }

    override fun getCurrentController(): BaseWebViewModel? {
        return pagerManager.findPageState()
    }

    fun keepWebView(webView: OYWebView?) {
        this.webView = webView
    }

    /**
     * Only the top fragment gets the forwarded result, after the superclass has handled it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val topFragment = pagerManager.findTopFragment()
        topFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val topFragment = pagerManager.findTopFragment()
        topFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * If a COMMON_WEB_SCREEN fragment already exists, the URL is loaded into its web view,
     * provided it is a WebViewHost2. Otherwise nothing happens while the current web view shows
     * the stack-screen page. A new fragment is added only when isWebViewBackAvailable is false,
     * that is, when no error view is showing on the top fragment.
     */
    fun openWebScreen(url: String, clickScreenType: DortaLorMenuType) {
        val webFragment = stackManager.findFragmentByTag("COMMON_WEB_SCREEN")

        if (webFragment == null) {
            if (getWebView()?.url?.contains("/m/app/v2/stack-screen.do") == true) {
                return
            }

            if (!isWebViewBackAvailable()) {
                stackManager.addFragment(
                    WebViewFragment.newInstance(url, clickScreenType),
                    "COMMON_WEB_SCREEN"
                )
            }
        } else {
            (webFragment as? WebViewHost2)?.getWebView()?.loadUrl(url)
        }
    }

    fun closeWebScreen() {
        stackManager.removeFragmentByTag("COMMON_WEB_SCREEN")
    }

    /**
     * Returns true only when the top fragment has a view, implements NavigatorHost, and its error
     * presenter reports an error view as showing. A null anywhere along that chain gives false.
     */
    private fun isWebViewBackAvailable(): Boolean {
        val webFragment = pagerManager.findTopFragment()
        if(pagerManager.findTopFragment()?.view==null)
            return false
        // 에러 화면이 보이는 중인지 여부
        return (webFragment as? NavigatorHost)?.getErrorPresenter()?.isShowingErrorView() == true
    }
}
