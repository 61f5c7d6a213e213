/*
 * Shows the mode-change web page inside a swipe layout, building on BaseWebFragment. create stores
 * the url, DeepLink and settings flag in the arguments. setupViews needs the binding set in
 * bindViews; it registers a JavaScript bridge holding the activity-scoped ModeChangeViewModel and
 * then loads the url.
 */
package com.ralrivan.presentation.dortalor.setting.modechange

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import com.ralrivan.R
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import app.databinding.SwipeWebPanelBinding
import app.deeplink.DeepLink
import javax.inject.Inject
import statusbar.StatusBarMode
import app.webfragment.BaseWebFragment as BaseFragment
import webpage.ModeChangeViewModel
import webpage.WCareBridgeImpl

class ModeChangeFragment : BaseFragment<ModeChangeViewModel>() {

    companion object {
        fun create(
            url: String?,
            stackInfo: DeepLink?,
            fromSetting: Boolean
        ): ModeChangeFragment {
            return ModeChangeFragment().apply {
                Bundle().apply {
                    putString("url", url)
                    putParcelable("stackInfo", stackInfo)
                    putBoolean("EXTRA_KEY_FROM_SETTING", fromSetting)
                }.also { arguments = it }
            }
        }
    }

    @Inject
    lateinit var repository: LocationRepository

    /**
     * Set in bindViews. webView, swipeRefreshLayout and progressBar all read it, so touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SwipeWebPanelBinding

    /**
     * activityViewModels returns the same instance the host activity gets from viewModels(), so
     * state set here is what the activity's modeChangeState collector sees.
     */
    override val viewModel by activityViewModels<ModeChangeViewModel>() /* Activity간 viewModel을 통한 데이터 공유를 위함 */

    val modeChangeViewModel: ModeChangeViewModel
        get() = viewModel
    override val layoutResId: Int
        get() = R.layout.swipe_web_panel
    override val webView: OYWebView
        get() = binding.webView

    override val swipeRefreshLayout: CustomSwipeLayout
        get() = binding.swipeRefresh

    override val progressBar: ProgressBar
        get() = binding.progressBar

    fun onRefreshed() {
    }

    override fun bindViews(view: View) {
        binding = SwipeWebPanelBinding.bind(view)
        setupStatusBar(binding.statusBarView, StatusBarMode.HandleStatusBar)
    }

    override fun setupViews() {
        // Always null here, so the url comes from the arguments or falls back to an empty string.
        val savedInstanceState: Bundle? = null
        webView.apply {
            // The page reaches this bridge through the JavaScript name "dortalor".
            addJavascriptInterface(WCareBridgeImpl(webViewInfoUtil, viewModel).apply { setAppHandler(webViewModel) }, "dortalor")
        }

        binding.webView.setWebViewModel(webViewModel)

        val context = arguments?.getString("url") ?:
        savedInstanceState?.getString("url") ?: ""

        // For example, url "/mode" opened from settings loads "/mode?t_page=설정&t_click=설정_모드변경".
        // Without the flag it loads "/mode" unchanged, and an empty url stays empty.
        val url = if (context.isNotEmpty()) {
            val isFromSettings = arguments?.getBoolean("EXTRA_KEY_FROM_SETTING") == true
            val param = if (isFromSettings) "?t_page=설정&t_click=설정_모드변경" else ""

            context + param
        } else {
            ""
        }

        webView.loadUrl(url)
    }

    override fun inject() = (generatedComponent() as DortaLorModeChangeFragmentInjector).injectModeChangeFragment(this)
}
