/*
 * Hosts one web page inside a tab-bar parent fragment and connects its WebView to three view
 * models: one scoped to this fragment, one shared with the parent fragment, and one shared with
 * the activity. The page URL comes in the arguments under "ITEM_PAGE_URL". appendParams rewrites
 * it with merged query parameters before the first load, and shouldOverrideUrlLoading uses it to
 * decide which navigations the parent may intercept. restoreState registers the "App" JavaScript
 * bridge and attaches the loading indicator, then setupViews reacts to bridge events while the
 * view is resumed. Scroll offsets, page start and finish, and pull-to-refresh are all passed on to
 * the parent's view model.
 */
package app.lanrobex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.backhandler.BackHandledFragment
import app.common.AppUtils
import app.databinding.WebViewBinding
import errorview.ErrorPresenter
import app.navigation.NavigationViewModel
import app.navigation.WebViewLoadingIndicator
import app.resourceids.SnackbarHelper
import statusbar.RefreshObserver
import app.util2.launchSafely
import app.dortalor.web.AppJsInterface
import app.webbridge.WebViewAction
import app.webview3.LoadingStateProvider
import app.webview3.RetryInitializer
import app.webview3.WebViewCallbacks
import app.lanrobex.UriUtils
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import webview.screen.ActivityResultHandler

class WebViewFragment : HiltViewModelFragmentCompat<DortaLorHomeViewModel2>(), WebViewCallbacks,  IndexListener, BackHandledFragment, LoadingStateProvider {

    lateinit var binding: WebViewBinding

    override val layoutResId: Int get() = R.layout.web_view

    override val webView get() = binding.webView

    override fun getEmptyResult() = null


    @Inject
    lateinit var repository: LocationRepository


    // Shared with the parent fragment
    private val homeViewModel: DortaLorHomeViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Reading this creates the lazy RefreshObserver, which uses the WebView, so it must not be
     * read before bindViews has set the binding.
     */
    override val reloadController get() = scrollBehavior
    override val swipeRefreshLayout: CustomSwipeLayout get() = binding.swipeRefresh
    private val webViewInfoViewModel: NavigationViewModel by activityViewModels()

    override fun getTabIndex(): Int {
        return 1
    }


    /**
     * Resolves to pageViewModel, which is scoped to this fragment alone, unlike homeViewModel,
     * which lives on the parent.
     */
    override val viewModel: DortaLorHomeViewModel2 get() {
        return pageViewModel
    }

    override fun initTabBar() {
        super.initTabBar()

        // Pull-to-refresh does not reload the WebView directly; it asks the parent's view model to
        // emit the login status again.
        getSwipeRefreshLayout().isEnabled = true
        getSwipeRefreshLayout().setOnRefreshListener {
            refreshPage()
        }
    }

    private fun refreshPage(){
        homeViewModel.emitLoginStatus()
    }


    override fun restoreState(savedInstanceState: Bundle?) {
        // The bridge gets its listener and tab-bar host before it is registered under "App". The
        // WebView itself gets the same two view models, so calls from page script and from the
        // WebView report to the same place.
        getWebView().addJavascriptInterface(
            AppJsInterface(
                webViewInfoViewModel,
                getWebView().webViewInfoUtil
            ).apply { setWebListener(this@WebViewFragment.webViewModel)
                setNativeTabBarHost(this@WebViewFragment.tabBarViewModel)  },
            "App"
        )
        getWebView().apply {
            setWebViewModel(this@WebViewFragment.webViewModel)
            setTabBarViewModel(this@WebViewFragment.tabBarViewModel)
        }
        // The first access here builds the loading indicator, limited to the page URL from the
        // arguments, or to an empty string when none was given.
        webViewHelper.attach()
    }


    override fun evaluateJavascriptIfMatch(script: String, resultCallback: ValueCallback<String>?) {
        // The script runs only if it contains one of the latest screen names. If the replay cache
        // is still empty, the list is empty and nothing is evaluated.
        val screenNames = webViewModel.vibrationFlowView.replayCache.lastOrNull().orEmpty()
        if (screenNames.any { it in script }) {
            getWebView().evaluateJavascript(script, resultCallback)
        }
    }

    override fun setupViews() {
        // Collection restarts each time the view resumes, and collectLatest cancels work for an
        // earlier event once a newer one arrives.
        collectInViewLifecycle(this) {
            webViewModel.openPageFlowView.collectLatest { event ->
                when (event) {
                    is WebViewAction.ToastMsg -> {
                        activity?.let { appCompat ->
                            AppUtils.getRootView(appCompat)?.let { rootView ->
                                SnackbarHelper(
                                    rootView,
                                    event.message,
                                    2000
                                ).let { helper ->
                                    helper.applyTextPadding()
                                    // When the tab bar container fragment has a view, the snackbar
                                    // is anchored above it; otherwise it appears in its default
                                    // position.
                                    activity?.supportFragmentManager?.fragments?.firstOrNull { it.id ==
                                            R.id.tabbar_container_view }?.view?.let { anchor ->
                                        helper.setAnchorView(anchor)
                                    }
                                    helper.show()
                                }
                            }
                        }
                    }

                    is WebViewAction.HorizontalScrollAction -> {
                        // "START".lowercase() is "start", so only an exact lowercase "start" stops
                        // the parent from intercepting touches; any other state, including
                        // "START", releases it.
                        val shouldBlock = event.state == "START".lowercase()
                        getWebView().parent?.requestDisallowInterceptTouchEvent(shouldBlock)
                    }

                    else -> {}
                }
            }
        }
    }
    override fun bindViews(rootView: View) {
        binding = WebViewBinding.bind(rootView)

        // The scroll listener needs binding.webView, so it is registered only after the binding is
        // set.
        setScrollListener()
    }

    /**
     * The retry callback ignores its argument and asks the parent's view model for a login prompt;
     * createNavigator builds the controller that getNavigator returns later.
     */
    private val webViewDelegate = RetryInitializer{ _ ->
        homeViewModel.emitLoginPrompt()
    }

    override fun createNavigator(context: Context, webView: WebView?): ErrorPresenter {

        return webViewDelegate.createController(
            context = context,
            webView = webView
        )
    }

    override fun getNavigator(): ErrorPresenter? {
        return webViewDelegate.getController()
    }

    companion object{

        /**
         * The URL stored here is read later by appendParams, createWebViewHelper and
         * shouldOverrideUrlLoading.
         */
        fun newInstance(loadUrl: String): WebViewFragment {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("ITEM_PAGE_URL", loadUrl)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * The observer is keyed by the WebView's hash code, so it is tied to this WebView instance.
     */
    private val scrollBehavior by lazy {
        RefreshObserver(
            owner = this,
            key = getWebView().hashCode() ,// WebView 고유 ID를 키로 사용,
            onDown = { }
        )
    }

    override fun openExternalUrl(context: Context, url: String) {
        // Until the page URL is validated, the superclass handles external links; afterwards they
        // open in a new tab instead.
        if (!pageViewModel.isUrlValidated()) {
            super.openExternalUrl(context, url)
        } else {
            openLinkInNewTab(url)
        }
    }

    private fun collectInViewLifecycle(
        lifecycleOwner: LifecycleOwner,
        state: Lifecycle.State = Lifecycle.State.RESUMED,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The launch is cancelled when the view is destroyed. Inside it, repeatOnLifecycle on the
        // given owner reruns the block each time that owner reaches the state.
        viewLifecycleOwner.lifecycleScope.launchSafely {
            lifecycleOwner.repeatOnLifecycle(state) {
                block()
            }
        }
    }


    private val pageViewModel: DortaLorHomeViewModel2 by viewModels()



    private fun setScrollListener() {

        binding.webView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(
                view: View,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) = onScrollChanged(view,scrollX, scrollY, oldScrollX, oldScrollY)
        })

    }

    private fun onScrollChanged(
        target: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ){
        // Only the vertical offset is forwarded to the parent's view model.
        homeViewModel.setScrollPosition(scrollY)
    }

    private val activityResultHandler = ActivityResultHandler()

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: AppCompatActivity, webView: OYWebView?) {
        // The shared handler sees every result, including non-OK ones, because it runs before the
        // result code check.
        activityResultHandler.handleActivityResult(requestCode, resultCode, data, activity, webView)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Each of these two request codes maps to its own completion string; any other code
            // shows nothing.
            1015, 1016 -> {
                // Show the completion message for the returned request
                val text = when (requestCode) {
                    1015 -> getString(R.string.body_photo_upload_completed_msg)
                    1016 -> getString(R.string.capture_completed_msg)
                    else -> return
                }
                val rootView = binding.root

                SnackbarHelper(
                    rootView = rootView,
                    message = text,
                    duration = 2000
                ).let { sb ->
                    sb.applyTextPadding()
                    activity.supportFragmentManager.fragments.firstOrNull { it.id ==
                            R.id.tabbar_container_view }?.view?.let { anchor ->
                        sb.setAnchorView(anchor)
                    }
                    sb.show()
                }
            }
        }
    }

    /**
     * linkUrlMap is added last, so it wins on duplicate keys. For example, "?a=1&b=2" with {b=3}
     * gives {a=1, b=3}. The map keeps insertion order, and a replaced key keeps its first
     * position. If parsing throws, only the linkUrlMap entries remain.
     */
    private fun mergeQueryParameters(urlString: String, linkUrlMap: Map<String, String?>): Map<String, String?> {
        // Parse the query parameters or fallback to an empty map
        val queryParams = try {
            UriUtils.getQueryParameters(Uri.parse(urlString))
        } catch (e: Throwable) {
            emptyMap()
        }

        // Create a mutable map to combine query parameters and linkUrlMap values
        return mutableMapOf<String, String?>().apply {
            // Add query parameters to the map
            putAll(queryParams)

            putAll(linkUrlMap)
        }
    }

    private val webViewHelper by lazy {  createWebViewHelper() }

    private fun createWebViewHelper(): WebViewLoadingIndicator{

        return WebViewLoadingIndicator(
            webView = binding.webView,
            loadingIndicator = binding.topImage ,
            allowedUrls = listOf(this.arguments?.getString("ITEM_PAGE_URL") ?: "")
        )
    }
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // From the initial page, the parent decides whether the navigation is handled
        return if (view.url != url && view.url == arguments?.getString("ITEM_PAGE_URL") ) {
            val fragment = parentFragment as? NavigationGuard
            fragment?.canNavigate(url) == true
        } else {
            false
        }
    }

    override fun onIndexChanged(index: Int) {
        // The index is used as the top padding of the root view.
        binding.root.setPadding(
            /* left = */ 0,
            /* top = */ index,
            /* right = */ 0,
            /* bottom = */ 0
        )
    }

    override fun appendParams(linkUrlMap: Map<String, String?>) {
        // The rewrite happens only before anything has loaded, and an empty argument URL stops it.
        // For example, "p?a=1" with {c=2} becomes "p?a=1&c=2".
        if(getWebView().url == null) {
            this.arguments?.getString("ITEM_PAGE_URL")?.let { url ->
                if(url.isEmpty()) return
                Uri.parse(url).buildUpon().clearQuery().apply {
                    this@WebViewFragment.mergeQueryParameters(url,linkUrlMap).let { mergedParams ->
                        mergedParams.forEach { (k, v) ->
                            appendQueryParameter(k,v)
                        }
                    }
                }.build().toString().let { newUri ->
                    this@WebViewFragment.arguments?.putString("ITEM_PAGE_URL", newUri)

                    // The rewritten URL is saved back into the arguments first, so that later
                    // comparisons in shouldOverrideUrlLoading match the page that actually loads.
                    this@WebViewFragment.loadLinkUrl(newUri)
                }
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        // The finished URL goes to the parent's view model.
        homeViewModel.onUrlChanged(url)
    }

    override fun onPageStarted(view: WebView?, url: String?) {
        // A null start URL is passed on as an empty string, both to the tab bar and to the
        // parent's next-action handling.
        tabBarViewModel.updateCurrentUrl(url ?: "")
        (parentFragment as? DortaLorHomeTabFragment)?.handleNextAction(url = url ?: "")
    }
}
