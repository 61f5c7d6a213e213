/*
 * Hosts a web page for the solution screen in a swipe-refresh WebView panel and hands its layout
 * views to the base web fragment. newInstance stores the url and a DeepLink in arguments, and
 * setupWebView reads the url back, attaches a JavaScript bridge backed by the shared view model,
 * then loads the page. openUrl keeps links in the same WebView while the view model reports it is
 * handling a URL. setupViews passes Loaded events to the activity-scoped NavigationViewModel while
 * the view is started.
 */
package com.ralrivan.presentation.dortalor.solution

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.presentation.R
import app.databinding.SwipeWebPanelBinding
import app.deeplink.DeepLink
import app.navigation.NavigationViewModel
import statusbar.StatusBarMode
import app.util2.launchSafely
import app.webbridge2.DortaLorBridge
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import dortalor.DortaLorBridgeImpl
import dortalor.DortaLorSharedEvent
import dortalor.DortaLorSharedViewModel
import app.webfragment.BaseWebFragment as DortaLorSolutionScreenBase
import kotlinx.coroutines.flow.collectLatest

/**
 * 솔루션 WebView 페이지
 */
class DortalorSolutionFragment : DortaLorSolutionScreenBase<DortaLorSharedViewModel>() {
    companion object {
        /**
         * Either argument may be null; both go into the arguments Bundle, which the fragment keeps
         * when the system recreates it.
         */
        fun newInstance(
            url: String?,
            stackInfo: DeepLink?
        ): DortalorSolutionFragment {
            return DortalorSolutionFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putParcelable("stackInfo", stackInfo)
                }
            }
        }
    }

    /**
     * Scoped to the activity, so the hosting activity and other fragments share this instance.
     */
    private val dortalorViewModel: NavigationViewModel by activityViewModels()

    override val layoutResId: Int get() = R.layout.swipe_web_panel
    /**
     * Scoped to this fragment; the same instance backs the bridge and the base class's viewModel.
     */
    val sharedViewModel: DortaLorSharedViewModel by viewModels()
    override val viewModel: DortaLorSharedViewModel get() = sharedViewModel

    lateinit var binding: SwipeWebPanelBinding

    /**
     * These getters read the lateinit binding, so reading them before bindViews has run throws.
     */
    override val swipeRefreshLayout: CustomSwipeLayout get() = binding.swipeRefresh
    override val webView: OYWebView get() = binding.webView
    override val progressBar: ProgressBar get() = binding.progressBar

    override fun bindViews(view: View) {
        binding = SwipeWebPanelBinding.bind(view)
        applyStatusBar(binding.statusBarView, StatusBarMode.HandleStatusBar)
    }

    override fun setupWebView(savedInstanceState: Bundle?) {
        // The bridge keeps the appHandler reference this fragment holds at this moment.
        val bridge: DortaLorBridge = DortaLorBridgeImpl(sharedViewModel, binding.webView.webViewInfoUtil).apply {
            appHandler = this@DortalorSolutionFragment.appHandler
        }
        // The bridge is registered before loadUrl because a JavaScript interface only becomes
        // visible to pages loaded after it is added; the page reaches it as window.dortalor.
        binding.webView.addJavascriptInterface(bridge, "dortalor")
        // A url in arguments wins over saved state; if neither has one, the empty string goes to
        // loadUrl.
        val url = arguments?.getString("url")
            ?: savedInstanceState?.getString("url")
            ?: ""
        loadUrl(url)
    }

    //region Url
    /** ViewModel이 URL을 처리 중이면 현재 WebView에서 직접 로드 */
    override fun openUrl(context: Context, url: String) {
        if (sharedViewModel.isHandlingUrl) {
            loadInternalUrl(url)
        } else {
            super.openUrl(context, url)
        }
    }
    //endregion

    //region Observe
    override fun setupViews() {
        // repeatOnLifecycle stops collecting when the view drops below STARTED and starts again on
        // return, so no events are handled while the view is stopped.
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    // Only Loaded is acted on; any other event type is skipped.
                    sharedViewModel.webEvents.collectLatest { status ->
                        when (status) {
                            is DortaLorSharedEvent.Loaded -> dortalorViewModel.onSolutionReady()
                        }
                    }
                }
            }
        }
    }
    //endregion

    override fun inject() = (generatedComponent() as com.ralrivan.presentation.dortalor.DortaLorWebFragmentInjector).injectSolutionFragment(this)
}
