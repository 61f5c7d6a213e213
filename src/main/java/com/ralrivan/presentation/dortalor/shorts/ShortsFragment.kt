/*
 * Shows a shorts web page full screen in a WebView fragment built on BaseShortsFragment. bindViews
 * binds the layout, sets a full-screen status bar and a black background, and hides the tab bar;
 * restoreState reads the binding bindViews sets, registers the JavaScript bridge and loads the
 * URL. Close events from the view model, collected while the view is started, close the screen
 * through the activity-scoped navigation view model. When a page starts, the tab bar gets its URL
 * and pageController fetches a mode for it.
 */
package com.ralrivan.presentation.dortalor.shorts

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.R
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import app.databinding.SwipeWebPanelBinding
import app.deeplink.DeepLink
import kotlinx.coroutines.flow.collectLatest
import app.navigation.NavigationViewModel
import statusbar.StatusBarMode
import app.util2.launchSafely
import app.dortalor.di.BaseShortsFragment
import wcarebase.ShortsEvent
import wcarebase.ShortsViewModel
import wcarebase.ShortsDortaLorBridge

/**
 * DortaLor Shorts Fragment (WebView)
 */
class ShortsFragment : BaseShortsFragment<ShortsViewModel>() {

    /**
     * Activity-scoped, so calling close here acts on navigation outside this fragment.
     */
    private val navigationViewModel: NavigationViewModel by activityViewModels()
    val shortsViewModel: ShortsViewModel by viewModels()

    override val layoutResId: Int
        get() = R.layout.swipe_web_panel
    override val viewModel: ShortsViewModel get() = shortsViewModel
    override val webView: OYWebView get() = binding.webView
    override val swipeRefreshLayout: CustomSwipeLayout get() = binding.swipeRefresh

    override val progressBar: ProgressBar
        get() = binding.progressBar

    /**
     * Set only in bindViews; reading webView, swipeRefreshLayout or progressBar before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SwipeWebPanelBinding


    override fun bindViews(rootView: View) {
        binding = SwipeWebPanelBinding.bind(rootView)

        applyStatusBarMode(binding.statusBarView, StatusBarMode.FullScreen)
        binding.root.setBackgroundColor(Color.BLACK) // 배경색을 블랙으로 설정
        // Transparent, so the black root background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT)
        tabBarViewModel.setTabBarVisibility(false, isAnimated = false)
    }

    override fun restoreState(bundle: Bundle?) {
        val webView = binding.webView
        webView.setTabBarViewModel(tabBarViewModel)
        // The bridge must be registered before loadLinkUrl, because WebView exposes a JavaScript
        // interface only to pages loaded after it is added; page script reaches it as "dortalor".
        webView.addJavascriptInterface(ShortsDortaLorBridge(shortsViewModel, webView.webViewInfoUtil).also { dortaLorBridge ->
            dortaLorBridge.setAppHandler(appHandler)
        }, "dortalor")
        // The fragment argument wins over the saved bundle, and an empty string is used when
        // neither has "url".
        loadLinkUrl(arguments?.getString("url") ?: bundle?.getString("url") ?: "")
    }

    override fun setupViews() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            // Collection is cancelled when the view drops below STARTED and restarts on the next
            // start; collectLatest cancels unfinished handling of an older event.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    shortsViewModel.shortsEvents.collectLatest { event ->
                        when (event) {
                            is ShortsEvent.Close -> navigationViewModel.close()
                        }
                    }
                }
            }
        }
    }

    override fun onPageStarted(webView: WebView?, url: String?) {
        super.onPageStarted(webView, url)
        // A null URL is recorded as an empty string.
        tabBarViewModel.setCurrentUrl(url ?: "")
        viewLifecycleOwner.lifecycleScope.launchSafely {
            // Nothing is fetched when pageController is null.
            pageController?.fetchMode(url)
        }
    }

    override fun openExternalUrl(context: Context, url: String) {
        // When the view model asks for a new tab, the base external-open path is skipped.
        if (shortsViewModel.shouldOpenInNewTab()) {
            openLinkInNewTab(url)
        } else {
            super.openExternalUrl(context, url)
        }
    }

    companion object {

        /**
         * A null url is stored as null, so restoreState falls back to the saved bundle or an empty
         * string.
         */
        fun newInstance(url: String?, stackInfo: DeepLink?): ShortsFragment {
            return ShortsFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putParcelable("stackInfo", stackInfo)
                }
            }
        }
    }
}
