/*
 * Shows a news page in a swipe-to-refresh web view on top of a generic web fragment base, which
 * gets its layout, view model, web view, progress bar and refresh layout from the overridden
 * properties here. The factory stores the link and deep-link info as arguments, and setupWebView
 * reads the link back and loads it after exposing a script interface. Link opening is sent into
 * the app when the view model asks for it, and a finish event from the view model makes the host
 * navigate back. The lateinit binding throws if any web view accessor runs before bindViews
 * assigns it.
 */
package com.ralrivan.presentation.dortalor.news

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import app.databinding.SwipeWebPanelBinding
import app.deeplink.DeepLink
import kotlinx.coroutines.flow.collectLatest
import app.navigation.NavigationViewModel
import statusbar.StatusBarMode
import app.util2.launchSafely
import app.news.NewsScreenEvent
import app.news.NewsViewModel
import app.news.NewsWebInterface
import app.webfragment.BaseWebFragment as DortaLorNewsScreenBase

class NewsWebFragment : DortaLorNewsScreenBase<NewsViewModel>() {
    companion object Factory {
        /**
         * Either argument may be null; a null link makes setupWebView load an empty string.
         */
        fun newInstance(link: String?, stackInfo: DeepLink?): NewsWebFragment {
            return NewsWebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", link)
                    putParcelable("stackInfo", stackInfo)
                }
            }
        }
    }

    override val layoutResId: Int = R.layout.swipe_web_panel

    lateinit var binding: SwipeWebPanelBinding
    /**
     * Scoped to the activity, so navigateBack acts on the host's shared navigation state rather
     * than on a fragment-local copy.
     */
    private val hostViewModel: NavigationViewModel by activityViewModels()
    val newsViewModel: NewsViewModel by viewModels()

    override val viewModel: NewsViewModel
        get() = newsViewModel

    override val webView: OYWebView
        get() = binding.webView

    override val progressBar: ProgressBar
        get() = binding.progressBar

    override val swipeRefreshLayout: CustomSwipeLayout
        get() = binding.swipeRefresh

    override fun openUrl(context: Context, url: String) {
        // When in-app handling is requested, the base implementation is skipped entirely.
        if (newsViewModel.shouldOpenInApp()) {
            openInApp(url)
            return
        }
        super.openUrl(context, url)
    }

    override fun setupViews() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            // Collection is cancelled when the view drops below STARTED and restarts on return, so
            // events are not handled while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    newsViewModel.newsEvents.collectLatest { event ->
                        when (event) {
                            is NewsScreenEvent.FinishNewsScreen ->
                                hostViewModel.navigateBack()
                        }
                    }
                }
            }
        }
    }

    override fun bindViews(view: View) {
        binding = SwipeWebPanelBinding.bind(view)
        applyStatusBarMode(binding.statusBarView, StatusBarMode.HandleStatusBar)
    }

    override fun setupWebView(webFragmentArg: Bundle?) {
        // Register the interface before loadWebUrl, because WebView exposes an added interface
        // only to pages loaded after the call. Page scripts reach it under the name "dortalor".
        binding.webView.addJavascriptInterface(
            NewsWebInterface(
                newsViewModel,
                binding.webView.webViewInfoUtil
            ),
            "dortalor"
        )
        // Fragment arguments take priority over the passed bundle; if neither holds "url", an
        // empty string is loaded.
        val loadUrl = arguments?.getString("url") ?: webFragmentArg?.getString("url") ?: ""
        loadWebUrl(loadUrl)
    }

    /**
     * The cast throws ClassCastException if the generated component is not that injector type.
     */
    override fun inject() = (generatedComponent() as com.ralrivan.presentation.dortalor.DortaLorWebFragmentInjector).injectNewsFragment(this)
}
