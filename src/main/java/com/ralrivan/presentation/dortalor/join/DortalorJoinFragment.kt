/*
 * Hosts a web page in a swipe-refreshable web view, exposes two JavaScript bridges to it, and
 * turns the view model's period-date events into native UI or calls back into the page. The view
 * model is handed to the "dortalor" bridge, and the activity-wide navigation model is handed to
 * the "App" bridge. Events on events8 are collected only while the fragment is started. A
 * ShowDatePicker event opens a date dialog. A SelectLatestPeriodDate event sends the date to the
 * page's selectLatestPeriodDate function. bindViews must run before webView, progressBar or
 * swipeRefreshLayout are read, because all three read the binding.
 */
package com.ralrivan.presentation.dortalor.join

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.R
import app.databinding.SwipeWebPanelBinding
import app.deeplink.DeepLink
import app.navigation.NavigationViewModel
import app.util2.launchSafely
import com.ralrivan.presentation.dortalor.join.bottomsheet.DortaLorJoinDatePickerDialogFragment as DortalorJoinDatePickerDialogFragment
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import statusbar.StatusBarMode
import java.time.LocalDate
import webbridge.AppInterfaceImpl
import app.webfragment.BaseWebFragment as BaseWebView
import webbridge.WCareBridgeImpl

class DortalorJoinFragment :
    BaseWebView<DortalorJoinViewModel>() {
    companion object {
        /**
         * Stores both values in the fragment arguments. Only "url" is read back in this class, by
         * setupWebView.
         */
        fun newInstance(
            url: String?,
            stackInfo: DeepLink?,
        ): DortalorJoinFragment {
            val fragment = DortalorJoinFragment()
            val args =
                Bundle().apply {
                    putString("url", url)
                    putParcelable("stackInfo", stackInfo)
                }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reading this before bindViews has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SwipeWebPanelBinding
    override val webView: OYWebView get() = binding.webView

    override val progressBar: ProgressBar get() = binding.progressBar

    override val swipeRefreshLayout: CustomSwipeLayout get() = binding.swipeRefresh

    fun createViewModel(): DortalorJoinViewModel = viewModel

    override val layoutResId: Int get() = R.layout.swipe_web_panel

    override fun bindViews(view: View) {
        binding = SwipeWebPanelBinding.bind(view)

        applyStatusBarMode(binding.statusBarView, StatusBarMode.HandleStatusBar)
    }

    /**
     * This is scoped to the host activity, so other fragments of that activity get the same
     * instance.
     */
    private val sharedViewModel: NavigationViewModel by activityViewModels()
    override val viewModel: DortalorJoinViewModel by viewModels()

    override fun setupWebView(savedInstanceState: Bundle?) {
        binding.webView.run {
            // Both bridges are added before loadWebPage, since a JavaScript interface only reaches
            // pages loaded after it is added. The page sees them as "dortalor" and "App".
            addJavascriptInterface(
                WCareBridgeImpl(
                    viewModel,
                    webViewInfoUtil
                ).apply {
                    setAppHandler(getWebEventHandler())
                },
                "dortalor"
            )
            addJavascriptInterface(
                AppInterfaceImpl(
                    sharedViewModel,
                    webViewInfoUtil
                ).apply {
                    setWebListener(getWebEventHandler())
                },
                "App"
            )
        }

        // The arguments take priority over saved state. If neither holds "url", an empty string is
        // loaded.
        val url = arguments?.getString("url") ?: savedInstanceState?.getString("url") ?: ""
        loadWebPage(url)
    }
    override fun openUrl(
        context: Context,
        url: String,
    ) {
        // Once the view model reports its URL as validated, the single-argument openUrl handles
        // the link. Otherwise the base class's context-based handling is used.
        if (viewModel.isUrlValidated()) openUrl(url) else super.openUrl(
            context,
            url
        )
    }

    override fun setupViews() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            // Collection starts each time the fragment reaches STARTED and is cancelled when it
            // drops below. Because the flow has no replay, events emitted while stopped are lost.
            this@DortalorJoinFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    viewModel.events8.collect { event ->
                        when (event) {
                            is PeriodDateEvent.ShowDatePicker -> {
                                // Without a stored date the picker starts at today
                                val date =
                                    event.recentPeriodDate?.date.let { date ->
                                        if (date.isNullOrEmpty()) {
                                            LocalDate.now()
                                        } else {
                                            LocalDate.parse(date)
                                        }
                                    }
                                // The parsed date goes back into ISO text for the dialog. The
                                // class's simple name serves as the fragment tag.
                                DortalorJoinDatePickerDialogFragment
                                    .newInstance(date.toString())
                                    .show(
                                        childFragmentManager,
                                        DortalorJoinDatePickerDialogFragment::class.java.simpleName
                                    )
                            }

                            is PeriodDateEvent.SelectLatestPeriodDate -> {
                                // LocalDate.toString gives ISO yyyy-MM-dd text, which is quoted
                                // into the script call. The result callback is empty, so whatever
                                // the page returns is ignored.
                                webView.evaluateJavascript(
                                    "selectLatestPeriodDate('${event.date}')"
                                ) { }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The cast assumes the generated component is this injector type; any other component throws
     * ClassCastException.
     */
    override fun inject() = (generatedComponent() as com.ralrivan.presentation.dortalor.DortaLorWebFragmentInjector).injectJoinFragment(this)
}
