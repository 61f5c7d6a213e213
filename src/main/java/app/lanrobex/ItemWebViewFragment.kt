/*
 * Hosts a tab page's web view and ties it to three view models: its own page model, the parent
 * fragment's home model and the activity's navigation model. bindViews creates the binding,
 * restoreState registers the bridges, and setupViews collects page effects. The first onResume
 * with no loaded page calls appendParams, which builds the URL from the arguments and loads it
 * once. Page starts and finishes are reported to the parent tab fragment and to the home model.
 */
package app.lanrobex

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.content.Context
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.WebViewBinding
import app.dortalor.web.AppJsInterface
import app.navigation.NavigationViewModel
import app.util2.launchSafely
import app.webview3.LoadingStateProvider
import app.webview3.RetryInitializer
import app.webview3.WebViewCallbacks
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.presentation.webview.OYWebView
import effect.UiEffect
import errorview.ErrorPresenter
import javax.inject.Inject

/**
 * The tab home's main tab (`tab=main`): the personal-mode page. Besides the tab pages' bridge "App",
 * its page calls the bridge "dortalor": a changed personal mode goes to the tab home (its labels and
 * membership) and picks the page's background style; a widget-data update refreshes the personal
 * widget's data. The page loads its URL when first shown, with the parameters the tab home hands it.
 */
class ItemWebViewFragment : HiltViewModelFragment<PersonalModeViewModel>(), WebViewCallbacks, IndexListener,
    LoadingStateProvider {

    lateinit var binding: WebViewBinding

    @Inject
    lateinit var repository: LocationRepository

    private val pageViewModel: PersonalModeViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so this fragment must live as a child fragment and shares the
     * tab home's model.
     */
    private val homeViewModel: DortaLorHomeViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val navigationViewModel: NavigationViewModel by activityViewModels()
    /**
     * Its retry action asks the tab home to show the login prompt; the retry argument is ignored.
     */
    private val errorView = RetryInitializer { _ -> homeViewModel.emitLoginPrompt() }

    override val layoutResId: Int get() = R.layout.web_view
    override val webView: OYWebView? get() = if (::binding.isInitialized) binding.webView else null
    override val viewModel: PersonalModeViewModel get() = pageViewModel
    override val swipeRefreshLayout get() = if (::binding.isInitialized) binding.swipeRefresh else null

    override fun bindViews(root: View) {
        binding = WebViewBinding.bind(root)
        // Every vertical scroll offset of the page goes to the home model.
        binding.webView.setOnScrollChangeListener { _, _, scrollY, _, _ -> homeViewModel.setScrollPosition(scrollY) }
    }

    override fun setupViews() {
        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pageViewModel.widgetDataState.collect { effect ->
                    when (effect) {
                        is UiEffect.PersonalModeChanged -> {
                            // The home model gets the new mode first; the background resource is
                            // then resolved from the mode and the symptom items current at that
                            // moment.
                            homeViewModel.setPersonalMode(effect.data)
                            pageViewModel.setPersonalModeResource(
                                pageViewModel.resolvePersonalModeResource(effect.data, homeViewModel.getSymptomItemsFlow().value)
                            )
                        }
                        UiEffect.UpdateWidgetData -> pageViewModel.fetchWidgetData()
                    }
                }
            }
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // Bridges added before any page loads, so the first page sees them.
        val page = binding.webView
        page.addJavascriptInterface(
            AppJsInterface(navigationViewModel, page.webViewInfoUtil).apply {
                setWebListener(webViewModel)
                setNativeTabBarHost(tabBarViewModel)
            },
            "App"
        )
        page.addJavascriptInterface(DortaLorJsInterface(pageViewModel, page.webViewInfoUtil), "dortalor")
    }

    override fun onResume() {
        super.onResume()
        // Only a page that has not loaded yet triggers a load, with no extra parameters.
        if (binding.webView.url == null) appendParams(emptyMap())
    }

    override fun appendParams(linkUrlMap: Map<String, String?>) {
        val url = arguments?.getString("ITEM_PAGE_URL").orEmpty()
        // Nothing happens once a page is loaded, or when no URL was given.
        if (binding.webView.url != null || url.isEmpty()) return
        // The page's own parameters, overwritten by the given ones.
        val merged = UriUtils.getQueryParameters(Uri.parse(url)) + linkUrlMap
        val builder = Uri.parse(url).buildUpon().clearQuery()
        merged.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        val newUrl = builder.build().toString()
        // The merged URL replaces the argument, so a recreated fragment starts from it.
        arguments?.putString("ITEM_PAGE_URL", newUrl)
        loadLinkUrl(newUrl)
    }

    override fun evaluateJavascriptIfMatch(script: String, resultCallback: ValueCallback<String>?) {
        binding.webView.evaluateJavascript(script, resultCallback)
    }

    override fun onIndexChanged(index: Int) {
        // The index is used as the root's top padding in pixels.
        binding.root.setPadding(0, index, 0, 0)
    }

    override fun onPageFinished(view: WebView, url: String) {
        homeViewModel.onUrlChanged(url)
    }

    /**
     * Forwarded only when the parent is a DortaLorHomeTabFragment; a null URL is passed as an
     * empty string.
     */
    override fun onPageStarted(view: WebView?, url: String?) {
        (parentFragment as? DortaLorHomeTabFragment)?.handleNextAction(url = url ?: "")
    }

    /**
     * The error presenter comes from the RetryInitializer, so its retry runs the login prompt
     * above.
     */
    override fun createNavigator(context: Context, webView: WebView?): ErrorPresenter? =
        errorView.createController(context = context, webView = webView)

    override fun getNavigator(): ErrorPresenter? = errorView.getController()

    companion object {
        // Stores the URL under ITEM_PAGE_URL, the key that appendParams reads and rewrites.
        fun newInstance(loadUrl: String): ItemWebViewFragment = ItemWebViewFragment().apply {
            arguments = Bundle().apply { putString("ITEM_PAGE_URL", loadUrl) }
        }
    }
}
