/*
 * A fragment that shows themed web pages in a WebView and restyles a native app bar (colour, logo,
 * icon tint, button actions) from a UI spec loaded for each page URL. initView binds the views and
 * links the app bar's scroll offset to the swipe-refresh layout. initData then installs the "ui"
 * JavaScript bridge, attaches the loading indicator and progress listener, and loads the starting
 * URL. observeViewModel collects view-model flows while the view is STARTED: a non-null spec
 * enables and themes the app bar, and a null spec disables it. Header buttons log an event before
 * navigating, and the result of the drawer activity opens the chosen URL either in this WebView or
 * through deep-link routing.
 */
package com.ralrivan.presentation.themescreen

import app.analytics.dortalor.DrataRexEvent
import app.analytics.dortalor.ThemeHeaderEvent
import app.analytics.dortalor.ThemeHeaderType
import android.app.Activity
import android.content.Context
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.presentation.R
import com.ralrivan.R as OliveR
import com.ralrivan.R.string as OliveStrings
import com.ralrivan.presentation.dratarex.DrataRexActivity
import common.hasText
import common.postDelayed
import app.util2.launchSafely
import app.databinding.WebScreenBinding
import app.deeplink.DeepLink
import deeplink.DeepLinkResult
import image2.loadIntoView as loadImage
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import app.navigation.NavigationViewModel
import app.navigation.WebViewLoadingIndicator
import app.deeplink2.DeepLinkRouter
import app.url.ServerUrls
import statusbar.StatusBarMode
import theme.ThemeBase
import app.theme.ThemeJsBridge
import app.theme.ThemeViewModel
import galtebex.ThemeScreenUISpec
import app.resourceids.ColorParser
import app.resourceids.setOnDebouncedClickListener
import device.UrlUtils
import app.webbridge.WebViewChromeClient
import webhost.WebViewHost

class ThemeScreenFragment : ThemeBase<ThemeViewModel>(), WebViewHost {

    companion object {

        /**
         * Maps a spec id to a bundled logo. The logo is set directly when the spec has no title
         * image, and is used as placeholder and error image while one loads. Ids not listed here
         * leave the logo view unchanged.
         */
        private val THEME_ICON_RES = mapOf(
            "luxeedit" to R.drawable.theme_screen_luxeedit_logo,
            "health"   to R.drawable.theme_screen_health_logo,
            "ralrivan" to R.drawable.theme_screen_brand3_logo,
        )

        /**
         * Only the exact string "dark" counts as dark, so null, "light" or "DARK" all give the
         * light branch and white icons in applyTheme.
         */
        private fun isLightTheme(themeMode: String?) = themeMode != "dark"

        /**
         * The "url" key written here is read back by initUrl and createDrawerModel.
         */
        fun newInstance(url: String?, stackInfo: DeepLink?) = ThemeScreenFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putParcelable("stackInfo", stackInfo)
            }
        }
    }

    lateinit var binding: WebScreenBinding
    /**
     * Set only in initUrl, so onPageStarted compares every later page against the path this screen
     * was opened with.
     */
    private var currentUrl: String = ""
    private val navigationViewModel: NavigationViewModel by activityViewModels()
    /**
     * Lazy because it needs binding, which exists only after initView. It is first touched in
     * initUrl.
     */
    private val drawerModel: WebViewLoadingIndicator by lazy { createDrawerModel() }
    private val chromeHandler: WebChromeHandler by lazy { WebChromeHandler() }
    /**
     * Reset at each page start that shows the blocking views; onProgress measures the minimum
     * display time from this value.
     */
    private var pageStartTime: Long = System.currentTimeMillis()

    private val themeViewModel: ThemeViewModel by viewModels()

    override val layoutResId get() = R.layout.web_screen

    override val viewModel get() = themeViewModel

    override val webView get() = binding.webView

    override val swipeRefreshLayout get() = binding.swipeRefresh

    override val progressBar get() = binding.progressBar

    /**
     * In-app URLs load into this same WebView rather than opening another screen.
     */
    override fun openInAppUrl(context: Context, url: String) {
        loadUrl(url)
    }

    override fun initView(rootView: View) {
        binding = WebScreenBinding.bind(rootView)

        setupStatusBar()

        binding.swipeRefresh.setChildWebView(binding.webView)
        // AppBarLayout reports offsets of zero or below, so the negated value is passed on. A bar
        // scrolled up by 56 px (offset -56) sets 56, and a disabled bar always sets 0.
        binding.appBarLayout.addOnOffsetChangedListener { _, offset ->
            if (binding.appBarLayout.isEnabled) {
                binding.swipeRefresh.setOffsetY(-offset)
            } else {
                binding.swipeRefresh.setOffsetY(0)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The bridge is added before the first load because a JavaScript interface only becomes
        // visible to pages loaded after it is added.
        addJsInterface()
        initUrl(savedInstanceState)
        // Expands the bar without animation, so the screen opens with the header fully shown.
        binding.appBarLayout.setExpanded(true, false)
    }

    override fun observeViewModel() {
        // Each collector runs in its own child coroutine because collectLatest suspends for as
        // long as the flow lives, so collectors placed one after another would never start. All of
        // them are cancelled below STARTED and restarted on return.
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    // first is the requested expanded flag. While the bar is disabled it is forced
                    // collapsed without animation, whatever the flow emits.
                    getJaldeRoViewModel().appBarExpandState.collectLatest { statusBar ->
                        if (binding.appBarLayout.isEnabled) {
                            binding.appBarLayout.setExpanded(statusBar.first, true)
                        } else {
                            binding.appBarLayout.setExpanded(false, false)
                        }
                    }
                }

                launchSafely {
                    themeViewModel.titleState.collectLatest { url ->
                        getJaldeRoViewModel().setThemeId(url)
                        getStatusBarController()?.fetchStyle(url)
                    }
                }

                launchSafely {
                    themeViewModel.drawerOpenState.collectLatest { isOpen ->
                        binding.swipeRefresh.setOffsetDisable(isOpen)
                    }
                }

                launchSafely {
                    // On a null spec the refresh offset is reset to 0 as well, so the layout is
                    // not left shifted by a bar that was expanded earlier.
                    themeViewModel.uiSpecState.collectLatest { spec ->
                        if (spec != null) {
                            binding.appBarLayout.setEnabled(true)
                            binding.appBarLayout.setExpanded(true)
                            applyTheme(spec)
                        } else {
                            binding.appBarLayout.setEnabled(false)
                            binding.appBarLayout.setExpanded(false)
                            binding.swipeRefresh.setOffsetY(0)
                        }
                    }
                }

                launchSafely {
                    themeViewModel.drawerUrlState.collectLatest { drawerState ->
                        val (items, activeUrl) = drawerState
                        // A null activeUrl passes true as the fourth argument. Launching through
                        // activityLauncher sends the result to the callback at the end of this
                        // class.
                        DrataRexActivity.start(
                            requireContext(),
                            activeUrl,
                            items,
                            activeUrl == null,
                            activityLauncher,
                        )
                    }
                }

                launchSafely {
                    // Count 0 hides the badge and uses the cart title alone as the button
                    // description. staffColor 3 gives a copper badge and any other value a green
                    // one. Count 5 with staffColor 1 gives a green "5" and "title, <count text for
                    // 5>".
                    themeViewModel.cartCountState.collectLatest { state ->
                        val (cartCount, staffColor) = state
                        binding.apply {
                            // The badge is made visible first so that one hidden at zero shows
                            // again when the count rises.
                            titleText.setVisibility(View.VISIBLE)
                            titleText.setText(String.format(Locale.KOREA,  "%d", cartCount))
                            if (cartCount == 0) {
                                titleText.setVisibility(View.GONE)
                                closeButton.setContentDescription(getString(OliveStrings.F_CART_MIX_TITLE))
                            } else if (staffColor == 3) {
                                titleText.setBackgroundResource(OliveR.drawable.icon_count_copper)
                                closeButton.setContentDescription(getString(OliveStrings.F_CART_MIX_TITLE) + ", " + getString(OliveStrings.H_NUM_COUNT, cartCount))
                            } else {
                                titleText.setBackgroundResource(OliveR.drawable.icon_count_green)
                                closeButton.setContentDescription(getString(OliveStrings.F_CART_MIX_TITLE) + ", " + getString(OliveStrings.H_NUM_COUNT, cartCount))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?) {
        // Blocked URLs return before super.onPageStarted, so neither this fragment's handling nor
        // the base class's handling runs for them.
        if (isBlockedUrl(url)) return

        getJaldeRoViewModel().updateCurrentUrl(url ?: "")
        themeViewModel.loadUiSpec(url)

        // The blocking views appear for pages on the starting path, and for any page while the bar
        // is enabled from the previous spec.
        if (UrlUtils.isSamePath(currentUrl, url) || binding.appBarLayout.isEnabled) {
            pageStartTime = System.currentTimeMillis()
            binding.blocking.setVisibility(View.VISIBLE)
            binding.shareButton.setVisibility(View.VISIBLE)
        }

        viewLifecycleOwner.lifecycleScope.launchSafely {
            // A valid theme URL sets the app bar's top inset padding to 0. Any other URL pads it
            // by the status bar height.
            val valid = themeViewModel.isValidThemeUrl(url ?: "")
            applyWindowInsets(valid)
            getStatusBarController()?.fetchMode(url)
        }

        super.onPageStarted(view, url)
    }

    inner class WebChromeHandler : WebViewChromeClient.ProgressListener {

        private fun hideBlockingViews() {
            binding.blocking.setVisibility(View.INVISIBLE)
            binding.shareButton.setVisibility(View.INVISIBLE)
        }

        // Keeps the blocking views shown for at least 800 ms after the page started loading
        override fun onProgress(progress: Int) {
            // If the page started at t, progress 80 at t+300 hides the views after a further 500
            // ms, while progress 80 at t+900 hides them at once. Progress at or below 70 does
            // nothing.
            if (binding.blocking.getVisibility() != View.VISIBLE || progress <= 70) return

            val elapsed = System.currentTimeMillis() - pageStartTime
            if (elapsed > 800) {
                hideBlockingViews()
            } else {
                postDelayed(800 - elapsed) {
                    hideBlockingViews()
                }
            }
        }

        fun registerChromeListener() {
            // Only a WebViewChromeClient accepts the listener. With any other chrome client,
            // registration is skipped and the blocking views are never hidden by progress.
            val chromeClient = binding.webView.webChromeClient as? WebViewChromeClient
            chromeClient?.addProgressListener(this)
        }
    }

    private fun createDrawerModel(): WebViewLoadingIndicator {
        val initialUrl = arguments?.getString("url") ?: ""
        return WebViewLoadingIndicator(
            targetView = binding.webView,
            gnbNavi = binding.shareButton,
            visibleKeywords = listOf(initialUrl),
        )
    }

    private fun initUrl(savedInstanceState: Bundle?) {
        drawerModel.attach()
        chromeHandler.registerChromeListener()

        // Fragment arguments take priority over saved state, and the empty string is used if
        // neither holds a URL.
        val url = arguments?.getString("url")
            ?: savedInstanceState?.getString("url")
            ?: ""
        currentUrl = url
        themeViewModel.loadUiSpec(url)

        loadInitialUrl(url)

        // The spec is requested for the starting URL before loading begins and refreshed once
        // loading has been started.
        themeViewModel.refreshUiSpec()
    }

    private fun addJsInterface() {
        // The bridge receives both view models and the action handler, so calls from page
        // JavaScript reach the same state this fragment observes.
        ThemeJsBridge(binding.webView.webViewInfoUtil).apply {
            setViewModel(themeViewModel)
            setJaldeRoViewModel(getJaldeRoViewModel())
            setWebActionHandler(getWebActionHandler())
        }.also {
            binding.webView.addJavascriptInterface(it, "ui")
        }
    }

    private fun isBlockedUrl(url: String?): Boolean {
        if (url?.contains("/m/app/v2/stack-screen.do") == true) return true
        // Besides the stack-screen path, every URL that ServerUrls treats as in-app is blocked.
        return if (ServerUrls.isInAppUrl(url ?: "")) true else false
    }

    private fun openExternalUrl(url: String) {
        // Deep-link routing is tried first. Any result other than SUCCESS loads the URL in this
        // WebView instead.
        val result = DeepLinkRouter.route(requireContext(), url)
        if (result != DeepLinkResult.SUCCESS) {
            binding.webView.loadUrl(url)
        }
    }

    private fun applyWindowInsets(isDortalorTheme: Boolean) {
        // The listener replaces any earlier one on the app bar, so only the most recent theme
        // decision applies. Only the top padding changes, and the insets are returned unconsumed
        // for child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarLayout) { _, insets ->
            val systemBars = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
            val topPadding = if (isDortalorTheme) 0 else systemBars.top
            binding.appBarLayout.setPadding(
                binding.appBarLayout.paddingLeft,
                topPadding,
                binding.appBarLayout.paddingRight,
                binding.appBarLayout.paddingBottom
            )
            insets
        }
        // Requests an inset pass now instead of waiting for the next system inset change.
        binding.appBarLayout.requestApplyInsets()
    }

    private fun applyTheme(spec: ThemeScreenUISpec) {
        // A keyColor that fails to parse is swallowed here, leaving the previous background
        // colour.
        runCatching {
            binding.appBarLayout.setBackgroundColor(ColorParser.parseRgbaHex(spec.keyColor))
        }

        val isLight = isLightTheme(spec.themeMode)
        val iconColor = ContextCompat.getColor(
            requireContext(),
            if (isLight) OliveR.color.oy_white else OliveR.color.oy_black
        )
        // SRC_IN replaces the icon's colours while keeping its alpha, so each icon keeps its shape
        // in the tint colour.
        val mode = android.graphics.PorterDuff.Mode.SRC_IN

        binding.backButton.setColorFilter(PorterDuffColorFilter(iconColor, mode))
        // Listeners are rebound on every applied spec so that clicks log and route with the latest
        // spec id.
        binding.backButton.setOnDebouncedClickListener { onBackClick(spec) }

        if (hasText(spec.naviBarTitleImage)) {
            binding.navibarLogoIv.loadImage(spec.naviBarTitleImage, null) {
                THEME_ICON_RES[spec.id]?.let {
                    placeholder(it)
                    error(it)
                }
            }
        } else {
            THEME_ICON_RES[spec.id]?.let { binding.navibarLogoIv.setImageResource(it) }
        }

        binding.scrollTopButton.setColorFilter(PorterDuffColorFilter(iconColor, mode))

        binding.headerLayout.setOnDebouncedClickListener { onHomeClick(spec) }
        // The description joins the spec's logo accessibility text with the generic button label.
        binding.headerLayout.setContentDescription(spec.naviBarLogoAccessibility + ", " +getString(
            OliveStrings.G_BUTTON))

        binding.topImage.setColorFilter(PorterDuffColorFilter(iconColor, mode))
        binding.topImage.setOnDebouncedClickListener { onSearchClick(spec) }

        binding.closeButton.setColorFilter(PorterDuffColorFilter(iconColor, mode))
        binding.closeButton.setOnDebouncedClickListener { onCartClick(spec) }
    }

    private fun onHomeClick(spec: ThemeScreenUISpec) {
        themeViewModel.trackEvent(
            ThemeHeaderEvent(binding.webView.url, spec.id, ThemeHeaderType.OPEN_THEME_DRAWER)
        )
        themeViewModel.selectTheme(spec.id)
    }

    private fun onSearchClick(spec: ThemeScreenUISpec) {
        themeViewModel.trackEvent(ThemeHeaderEvent(binding.webView.url, spec.id, ThemeHeaderType.SEARCH))
        // The spec id is passed for both of the first two arguments.
        openExternalUrl(ServerUrls.searchUrl(spec.id, spec.id, ThemeHeaderType.SEARCH.value))
    }

    private fun onCartClick(spec: ThemeScreenUISpec) {
        themeViewModel.trackEvent(ThemeHeaderEvent(binding.webView.url, spec.id, ThemeHeaderType.CART))
        openExternalUrl(ServerUrls.cartUrl(spec.id, ThemeHeaderType.CART.value))
    }

    private fun onBackClick(spec: ThemeScreenUISpec) {
        themeViewModel.trackEvent(ThemeHeaderEvent(binding.webView.url, spec.id, ThemeHeaderType.BACK))
        // The back navigation runs first, and the activity-scoped navigation model is notified
        // afterwards.
        navigateBack()
        navigationViewModel.notifyBack()
    }

    private fun setupStatusBar() {
        binding.statusBarView.bringToFront()
        binding.progressBar.bringToFront()
        applyStatusBarMode(binding.statusBarView, StatusBarMode.HandleStatusBar)
        // Pads by the status bar height until the first onPageStarted decides from the page URL.
        applyWindowInsets(false)
    }

    /**
     * The launcher is created as a property, so it is registered when the fragment is constructed,
     * which the Activity Result API requires before the fragment is created.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            DrataRexActivity.getSelectedItem(result.data)?.let { selected ->
                themeViewModel.onUiSpecSelected(selected, binding.webView.url ?: "")
                // The selected item's URL is relative: it is joined to the base URL, then loaded
                // here if in-app or routed otherwise.
                val url = ServerUrls.resolveBaseUrl() + selected.url
                if (ServerUrls.isInAppUrl(url)) openInAppUrl(requireContext(), url)
                else openExternalUrl(url)
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            // A cancelled drawer logs how it was closed, and only when a close type came back.
            DrataRexActivity.getCloseType(result.data)?.let { closeType ->
                themeViewModel.trackUiEvent(
                    DrataRexEvent(binding.webView.url ?: "", closeType)
                )
            }
        }
    }
}
