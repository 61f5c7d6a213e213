/*
 * Hosts a web page in a swipe-refresh WebView panel and links it to native parts of the app. On
 * init, a JavaScript bridge named "App" is attached and the start URL is loaded. After each page
 * load, the status bar and native tab bar are updated, and a pending deep link may run once. While
 * the view is started, widget events from the fragment-scoped view model are turned into widget
 * refreshes. The binding is set in onBindView, and every view getter reads it.
 */
package com.ralrivan.presentation.dortalor.home

import app.dortalor.web.updateUrl
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.action.DortaLorAction
import app.common.AppUtils
import app.databinding.SwipeWebPanelBinding
import app.deeplink.DeepLink
import app.navigation.NavigationViewModel
import app.util2.launchSafely
import app.dortalor.web.AppJsInterface
import app.dortalor.web.BaseWebFragment
import app.dortalor.web.DortaLorViewModel
import statusbar.StatusBarMode
import com.ralrivan.presentation.dortalor.widget.period.DortaLorWidgetProvider
import com.ralrivan.presentation.dortalor.widget.personalmode.DortaLorPersonalWidgetReceiver
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import effect.UpdateWidgetEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

class DortaLorHomeFragment : BaseWebFragment<DortaLorViewModel>() {

    /**
     * Adds the bridge before the first load so the page's scripts can reach it. The URL comes from
     * the arguments, then from saved state, and otherwise falls back to an empty string.
     */
    override fun onInitWebView(savedInstanceState: Bundle?) {
        val mWebView = binding.webView
        val appInterface = AppJsInterface(dortaLorViewModel, binding.webView.webViewInfoUtil).apply {
            setWebListener(webListener)
            setNativeTabBarHost(getNativeTabBarHost())
        }
        
        mWebView.addJavascriptInterface(appInterface, "App")

        // Load URL from arguments or savedInstanceState
        val argUrl = arguments?.getString("url")
            ?: savedInstanceState?.getString("url")
            ?: ""
        loadUrl(argUrl)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Notify the view model of the loaded URL
        homeViewModel.onUrlLoaded(url)
    }


    /**
     * The choice rests on the view model's state, not on the url passed in. When that state is
     * validated, the page loads inside the WebView; otherwise the base class handles it.
     */
    override fun shouldOverrideUrlLoading(context: Context, url: String) {
        // Use ViewModel to check if URL is validated
         if (homeViewModel.isUrlValidated()) {
            // Load validated URLs directly in WebView
            loadValidatedUrl(url)
        } else {
            super.shouldOverrideUrlLoading(context, url)
        }
    }

    /**
     * Activity-scoped, so it is shared with the host activity; it is passed to the JS bridge.
     */
    private val dortaLorViewModel by activityViewModels<NavigationViewModel>()
    private val homeViewModel: DortaLorViewModel by viewModels()

    /**
     * Fetches the status bar mode in a coroutine tied to the view lifecycle, so it is cancelled
     * when the view is destroyed.
     */
    override fun onPageLoaded(view: WebView?, url: String?) {
        super.onPageLoaded(view, url)
        viewLifecycleOwner.lifecycleScope.launchSafely {
            getStatusBarController()?.fetchMode(url)
        }
        getNativeTabBarHost().updateUrl(url ?: "")
        // Only a matching page runs the stored "next_action" link. Removing the key, even when it
        // was absent, stops later loads from running it again.
        if (url?.contains("/m/mtn/dortalor") == true) {
            arguments?.getParcelable<DeepLink?>("next_action")?.let {
                DortaLorAction().apply {
                    updateAction(it)
                }.execute(requireContext())
            }
            arguments?.remove("next_action")
        }
    }

    /**
     * Sets an explicit component, so only DortaLorWidgetProvider gets this broadcast. Nothing is
     * sent while the fragment is detached from an activity.
     */
    private fun broadcastPeriodUpdate() {
        activity?.let {
            Intent().apply {
                action = "UPDATE_PERIOD_INFO"
                component = ComponentName(it, DortaLorWidgetProvider::class.java)
            }.run { it.sendBroadcast(this) }
        }
    }

    /**
     * DortaLorViewModel 기반 UI 업데이트 관찰
     * - WidgetProvider 업데이트 처리
     */
    override fun observeViewLifecycle() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            // Both collectors stop when the view drops below STARTED and restart on the next
            // start. Events emitted in between are not collected.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Period Widget Update
                launchSafely {
                    homeViewModel.uiState
                        .filter { it == UpdateWidgetEvent.UpdatePeriodWidget }
                        .collectLatest {
                            broadcastPeriodUpdate()
                        }
                }
                
                // Personal Widget Update
                launchSafely {
                    homeViewModel.uiState
                        .filter { it == UpdateWidgetEvent.UpdatePersonalWidget }
                        .collectLatest {
                            // Personal widget data is fetched only when at least one such widget
                            // is placed.
                            context?.let { ctx ->
                                if (AppUtils.hasAppWidget(ctx, DortaLorPersonalWidgetReceiver::class.java)) {
                                    homeViewModel.fetchPersonalWidgetData()
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Exposes the fragment-scoped view model to the base class.
     */
    override val viewModel: DortaLorViewModel get() {
        return homeViewModel
    }

    override fun onBindView(view: View) {
        binding = SwipeWebPanelBinding.bind(view)
        applyStatusBar(binding.statusBarView, StatusBarMode.HandleStatusBar)
    }

    override val layoutResId: Int get() = R.layout.swipe_web_panel
    override val webView: OYWebView get() = binding.webView
    override val progressBar: ProgressBar get() = binding.progressBar
    override val swipeRefreshLayout: CustomSwipeLayout get() = binding.swipeRefresh
    /**
     * Reading this before onBindView assigns it throws UninitializedPropertyAccessException, and
     * so does each view getter above.
     */
    lateinit var binding: SwipeWebPanelBinding

    companion object {
        /**
         * "url" is read in onInitWebView, and "next_action" is used once in onPageLoaded.
         */
        fun newInstance(
            url: String?,
            stackInfo: DeepLink?,
            nextAction: DeepLink?,
        ): DortaLorHomeFragment = DortaLorHomeFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putParcelable("stackInfo", stackInfo)
                putParcelable("next_action", nextAction)
            }
        }
    }
}
