/*
 * Shows a web page in a swipe-to-refresh panel by giving the base web fragment its layout,
 * WebView, progress bar and refresh layout, all taken from one view binding. newInstance stores
 * the URL and deep link in the arguments. bindViews must run before any of the view getters, since
 * they all read the lateinit binding. setupWebView then exposes a navigation bridge to page
 * scripts and loads the first URL, and later loads go through openUrl, which picks a path from the
 * view model's validation state.
 */
package com.ralrivan.presentation.dortalor.intro

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.databinding.SwipeWebPanelBinding
import app.deeplink.DeepLink
import app.navigation.NavigationViewModel
import statusbar.StatusBarMode
import app.webbridge3.NavigationInterface
import app.webfragment.BaseWebFragment as WebViewFragment
import app.webbridge3.WebViewModel

class DortaLorIntroFragment : WebViewFragment<WebViewModel>() {
    lateinit var binding: SwipeWebPanelBinding
    private val activityViewModel: NavigationViewModel by activityViewModels()
    override val viewModel: WebViewModel by viewModels()

    companion object {
        fun newInstance(url: String?, stackInfo: DeepLink?) =
            DortaLorIntroFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putParcelable("stackInfo", stackInfo)
                }
            }
    }

    override val swipeRefreshLayout get() = binding.swipeRefresh

    override val layoutResId: Int get() = R.layout.swipe_web_panel

    override val webView get() = binding.webView

    override val progressBar get() = binding.progressBar

    override fun openUrl(context: Context, url: String) {
        // When the view model reports the URL as validated, the page loads directly through
        // loadValidatedUrl; otherwise the base class's openUrl handles it.
        if (viewModel.isUrlValidated()) {
            loadValidatedUrl(url)
        } else {
            super.openUrl(context, url)
        }
    }

    override fun setupViews() {}

    override fun bindViews(view: View) {
        binding = SwipeWebPanelBinding.bind(view)
        applyStatusBar(binding.statusBarView, StatusBarMode.HandleStatusBar)
    }

    override fun setupWebView(savedInstanceState: Bundle?) {
        // Page scripts reach this bridge under the name App; it is wired to the activity-scoped
        // navigation view model, with webViewModel as its listener.
        binding.webView.addJavascriptInterface(
            NavigationInterface(
                activityViewModel,
                binding.webView.webViewInfoUtil
            ).apply {
                setWebListener(webViewModel)
            }, "App"
        )

        // Prefer the URL from the arguments, then the saved state.
        val url = arguments?.getString("url") ?: savedInstanceState?.getString("url") ?: ""
        // For example, newInstance(null, link) stores a null URL, so with no saved state
        // loadInitialUrl receives the empty string.
        loadInitialUrl(url)
    }

    /**
     * The cast throws ClassCastException if the generated component does not implement this
     * injector.
     */
    override fun inject() = (generatedComponent() as com.ralrivan.presentation.dortalor.DortaLorWebFragmentInjector).injectIntroFragment(this)
}
