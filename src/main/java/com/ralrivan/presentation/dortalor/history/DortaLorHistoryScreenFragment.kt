/*
 * Hosts a web page inside a swipe-refresh panel and passes page events back into the app. Every
 * overridden view property reads the lateinit binding, so none of them may be used before
 * bindViews assigns it. setupWebView attaches the script bridge and then loads the URL taken from
 * the arguments or from saved state. While the fragment is started, reload events from the
 * fragment's view model are forwarded to the activity-scoped navigation view model, and each
 * finished page updates the tab bar's current URL.
 */
package com.ralrivan.presentation.dortalor.history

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
import app.util2.launchSafely
import app.databinding.SwipeWebPanelBinding
import app.deeplink.DeepLink
import app.navigation.NavigationViewModel
import statusbar.StatusBarMode
import app.webfragment.BaseWebFragment as BaseWebView
import webbase.WCareBridgeImpl
import webbase.WebBridgeEvent
import webbase.WebViewHost2
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import kotlinx.coroutines.flow.collectLatest

class DortaLorHistoryScreenFragment : BaseWebView<WebViewHost2>() {

    /**
     * Reading this before bindViews assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SwipeWebPanelBinding

    /**
     * Scoped to this fragment, while sharedViewModel is shared with the host activity, so reloads
     * reach screens outside this fragment.
     */
    override val viewModel by viewModels<WebViewHost2>()
    private val sharedViewModel: NavigationViewModel by activityViewModels()

    override val swipeRefreshLayout: CustomSwipeLayout
        get() = binding.swipeRefresh

    override val layoutResId: Int
        get() = R.layout.swipe_web_panel

    override val webView: OYWebView
        get() = binding.webView

    override val progressBar: ProgressBar
        get() = binding.progressBar

    override fun openUrl(
        context: Context,
        url: String,
    ) {
        // When interception is enabled, the one-argument openUrl handles the link instead of the
        // base implementation.
        if (viewModel.isInterceptEnabled())
            openUrl(url)
        else
            super.openUrl(context, url)
    }

    override fun setupViews() {
        with(viewLifecycleOwner) {
            lifecycleScope.launchSafely {
                // Collection is cancelled when the fragment drops below STARTED and restarts when
                // it returns.
                this@DortaLorHistoryScreenFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launchSafely {
                        // collectLatest cancels handling of an earlier event when a newer one
                        // arrives. Only Reload is acted on, and every other event is ignored.
                        viewModel.webState.collectLatest {
                            when (it) {
                                is WebBridgeEvent.Reload -> sharedViewModel.reload()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun bindViews(view: View) {
        binding = SwipeWebPanelBinding.bind(view)
        bindStatusBar(
            statusBarView = binding.statusBarView,
            statusBarMode = StatusBarMode.HandleStatusBar,
        )
        tabBarViewModel.setTabBarVisibility(false, false)
    }

    override fun onPageFinished(
        view: WebView,
        url: String,
    ) {
        super.onPageFinished(view, url)
        tabBarViewModel.setCurrentUrl(url ?: "")
        viewLifecycleOwner.lifecycleScope.launchSafely {
            // Runs in the view's lifecycle scope, so it is cancelled with the view. If
            // webController is null, nothing is fetched.
            webController?.fetchMode(url)
        }
    }

    override fun setupWebView(savedInstanceState: Bundle?) {
        binding.webView.setTabBarViewModel(tabBarViewModel)
        val bridge = WCareBridgeImpl(viewModel, binding.webView.webViewInfoUtil)
        bridge.appHandler = appHandler
        // The bridge is exposed to page scripts as "dortalor". WebView injects it only on the next
        // page load, so it has to be added before loadUrl for the first page to see it.
        binding.webView.addJavascriptInterface(bridge, "dortalor")
        // Arguments take precedence over saved state, which covers the case where the arguments
        // carry no url.
        val url = arguments?.getString("url") ?: savedInstanceState?.getString("url") ?: ""
        loadUrl(url)
    }

    companion object {

        fun newInstance(
            url: String?,
            stackInfo: DeepLink?,
        ): DortaLorHistoryScreenFragment {
            // Runs before the new fragment is built, so older history screens finish first.
            closeOtherHistoryScreens()
            return DortaLorHistoryScreenFragment().apply {
                arguments = bundleOf(
                    "url" to url,
                    "stackInfo" to stackInfo
                )
            }
        }

        // Finishes every open history screen except one that is the topmost activity.
        private fun closeOtherHistoryScreens() {
            // The last holder is the topmost activity. For example, with [Main, History1,
            // History2] only History1 matches, because History2 sits at the last index.
            val holders = APPlication.getInstance().store.activityHolders.let { list ->
                list.filterIndexed { index, activityHolder ->
                    index != list.size - 1 &&
                            (activityHolder.activityRef.get() is DortaLorHistoryScreenActivity)
                }
            }
            // The safe cast skips references that have already been cleared.
            holders.forEach { activityHolder ->
                (activityHolder.activityRef.get() as? DortaLorHistoryScreenActivity)?.finish()
            }
        }
    }

    override fun inject() = (generatedComponent() as com.ralrivan.presentation.dortalor.DortaLorWebFragmentInjector).injectHistoryFragment(this)
}
