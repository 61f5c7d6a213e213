/*
 * Shows a web page inside a swipe-refresh panel for one deep-linked screen, with its URL, type,
 * link and tab visibility carried in the fragment arguments that newInstance builds. The type and
 * the arguments feed CommonStackViewModel's factory, and the same type selects the JavaScript
 * bridge created in setupWebView. setupWebView registers that bridge as "App", attaches the
 * loading indicator and loads the URL. Page-finish callbacks then refresh the tab bar and the
 * status bar. View model events collected while the view is started are forwarded to the
 * activity-scoped NavigationViewModel.
 */
package com.ralrivan.presentation.commonstack

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.SwipeWebPanelBinding
import app.deeplink.DeepLink
import app.navigation.NavigationViewModel
import app.navigation.WebViewLoadingIndicator
import app.urlvalidator.BaseUrlValidatorFactory
import app.util2.launchSafely
import app.webbridge.WebViewHost2
import app.webfactory.AppInterfaceFactory
import app.webbridge2.AppInterface
import commonscreen.CommonScreenAssistedFactory
import commonscreen.CommonScreenFragmentBase
import commonscreen.CommonScreenViewModelFactory
import com.ralrivan.R
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import statusbar.StatusBarMode

class CommonStackFragment : CommonScreenFragmentBase<CommonStackViewModel>(), WebViewHost2 {
    companion object {

        /**
         * These argument keys must match the getString and getBoolean reads below; tabVisible
         * falls back to true when it is absent.
         */
        fun newInstance(
            url: String?,
            type: String?,
            stackInfo: DeepLink?,
            tabVisible: Boolean
        ): CommonStackFragment {
            return CommonStackFragment().apply {
                arguments = bundleOf(
                    "url" to url,
                    "stackInfo" to stackInfo,
                    "type" to type,
                    "tabVisible" to tabVisible
                )
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: CommonScreenAssistedFactory

    @Inject
    lateinit var baseUrlValidatorFactory: BaseUrlValidatorFactory

    private lateinit var jsInterface: AppInterface

    lateinit var binding: SwipeWebPanelBinding

    /**
     * Scoped to the host activity, so back and finish events reach navigation outside this
     * fragment.
     */
    private val actionViewModel: NavigationViewModel by activityViewModels()

    private val stackViewModel: CommonStackViewModel by viewModels(
        factoryProducer = {
            CommonScreenViewModelFactory(
                this,
                viewModelFactory,
                baseUrlValidatorFactory,
                arguments?.getString("type") ?: "",
                arguments
            )
        }
    )

    override fun provideViewModel(): CommonStackViewModel = stackViewModel

    /**
     * Built on first access and reads binding at that moment, so binding must be set before
     * attach() runs in setupWebView. The only visible path is the argument URL, or an empty string
     * when none was passed.
     */
    private val webViewController: WebViewLoadingIndicator by lazy {
        WebViewLoadingIndicator(
            webView = binding.webView,
            closeImage = binding.closeImage,
            visibleScreenPaths = listOf(arguments?.getString("url") ?: ""),
        )
    }

    override val layoutResId: Int get() = R.layout.swipe_web_panel

    override val webView: OYWebView get() = binding.webView

    override val progressBar: ProgressBar get() = binding.progressBar

    override val swipeRefreshLayout: CustomSwipeLayout get() = binding.swipeRefresh

    /**
     * Once the view model reports the URL as validated, the base-class path is skipped and the
     * page loads directly.
     */
    override fun openUrl(context: android.content.Context, url: String) {
        if (stackViewModel.isUrlValidated()) {
            loadUrlDirectly(url)
            return
        }
        super.openUrl(context, url)
    }

    override fun observeStates() {
        launchSafely (viewLifecycleOwner.lifecycleScope) {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // events are not handled while the fragment is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely(this) {
                    stackViewModel.events3
                        .collect { event ->
                            when (event) {
                                CommonStackEvent.BackPressed -> {
                                    actionViewModel.handleBackPressed()
                                }

                                // The fragment is closed before the activity-level view model is
                                // told that it finished.
                                CommonStackEvent.Finish -> {
                                    closeFragment()
                                    actionViewModel.handleFinished()
                                }
                            }
                        }
                }
            }
        }
    }

    override fun onViewCreatedSetup(view: View) {
        binding = SwipeWebPanelBinding.bind(view)
        handleStatusBar(binding.statusBarView, StatusBarMode.HandleStatusBar)
        // A missing arguments bundle or a missing key shows the tab bar.
        getJaldeRoViewModel().setBannerVisibility(isTabVisible = arguments?.getBoolean("tabVisible", true) ?: true, isSubScreen = false)
    }

    override fun onPageFinished(view: WebView, url: String) {
        getJaldeRoViewModel().loadJaldeRo(url ?: "")
        // The status bar mode is fetched in a coroutine tied to the view lifecycle, so the fetch
        // is cancelled if the view is destroyed first.
        launchSafely(viewLifecycleOwner.lifecycleScope) { getStatusBarController()?.fetchMode(url) }
        super.onPageFinished(view, url)
    }

    override fun setupWebView(extra: Bundle?) {
        val repository = binding.webView.webViewInfoUtil
        jsInterface = AppInterfaceFactory.createAppInterface(
            commonScreenViewModel = stackViewModel,
            webViewInfoUtil = repository,
            screenType = arguments?.getString("type") ?: ""
        )
        binding.webView.apply {
            jsInterface.webListener = getWebListener()
            jsInterface.nativeTabBarHost = getJaldeRoViewModel()
            addJavascriptInterface(jsInterface, "App")
        }

        webViewController.attach()

        // The argument URL takes priority over the extra bundle; with neither present, an empty
        // string is loaded.
        val url = arguments?.getString("url") ?: extra?.getString("url") ?: ""
        loadUrl(url)
    }
}
