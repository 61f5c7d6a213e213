/*
 * Shows a product-detail web page inside a swipe-to-refresh panel and supplies the base detail
 * fragment's abstract views from a view binding. The base class hooks set things up: setupView
 * binds the layout and hides the native tab bar, then onInitialize registers a JavaScript bridge
 * named "App", attaches a loading indicator and loads the starting URL. While the view is started,
 * page events from the view model either close the screen or flag the back stack for reload. Back
 * presses are decided from the current web URL, and any failure falls back to closing.
 */
package com.ralrivan.presentation.goods

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import app.databinding.SwipeWebPanelBinding
import com.ralrivan.R
import app.deeplink.DeepLink
import app.goodsdetail.BaseGoodsDetailFragment
import app.goodsdetail.GoodsDetailInterface
import app.navigation.NavigationViewModel
import app.navigation.WebViewLoadingIndicator
import app.util2.launchSafely
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import kotlinx.coroutines.flow.collectLatest
import statusbar.StatusBarMode

class GoodsFragment : BaseGoodsDetailFragment<GoodsViewModel>() {

    /**
     * Activity-scoped, so it is the same instance that other fragments of this activity see.
     */
    private val navigationViewModel: NavigationViewModel by activityViewModels()

    /*
    ViewModel은 이 프래그먼트 자신의 스코프를 사용
     */
    private val ownerLazy: Lazy<ViewModelStoreOwner> = lazyOf(this)
    /**
     * Uses this fragment's own store, so the view model lives and dies with the fragment instead
     * of being shared with the activity.
     */
    override val viewModel: GoodsViewModel by createViewModelLazy(
        GoodsViewModel::class,
        storeProducer = { ownerLazy.value.viewModelStore },
        extrasProducer = {
            (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        factoryProducer = {
            (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        }
    )


    companion object {
        // Read back in onInitialize; a null url falls through to saved state and then to an empty
        // string.
        fun newInstance(
            url: String?,
            backStackReload : Boolean,
            stackInfo: DeepLink?,
        ): GoodsFragment =
            GoodsFragment().apply {
                arguments =  Bundle().apply {
                    putString("url", url)
                    putParcelable("stackInfo", stackInfo)
                    putBoolean("backStackReload", backStackReload)
                }
            }
    }

    /**
     * Assigned in setupView, and every view getter below reads it, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SwipeWebPanelBinding

    override fun getLayoutId(): Int = R.layout.swipe_web_panel

    /** ───── 필수 추상 멤버 구현 ───── **/
    override val swipeRefreshLayout: CustomSwipeLayout get() = binding.swipeRefresh
    override val webView: OYWebView get() = binding.webView
    override val progressBar: ProgressBar get() = binding.progressBar

    private val goodsViewModel get() = viewModel

    /**
     * Lazy, so it is built on first use in onInitialize, after the binding exists; it reacts only
     * to the detail page path.
     */
    private val detailRequest by lazy {
        WebViewLoadingIndicator(
            webView = binding.webView,
            closeView = binding.closeImage,
            triggerPaths = listOf("/m/goods/getGoodsDetail.do")
        )
    }

    /**
     * A validated URL loads directly in this web view; otherwise the base class decides how to
     * open it.
     */
    override fun openUrl(context: Context, url: String){
        if(goodsViewModel.isUrlValidated()){
            loadUrl(url)
        }else{
            super.openUrl(context, url)
        }
    }

    override fun observeEvents() {
        // repeatOnLifecycle restarts collection each time the view reaches STARTED and cancels it
        // on stop; collectLatest drops an event still being handled when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchSafely{
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    goodsViewModel.events4.collectLatest { event ->
                        when (event) {

                            PageEvent.Finish -> {

                                // Finish closes this screen and then clears the shared navigation
                                // history.
                                closeScreen()
                                navigationViewModel.clearHistory()

                            }

                            PageEvent.ReloadPrevious -> {

                                // Same flag that the backStackReload argument seeds in
                                // onInitialize.
                                setBackStackReload(true)

                            }
                        }
                    }
                }
            }
        }

    }

    override fun setupView(view: View) {
        binding = SwipeWebPanelBinding.bind(view)

        // Apply status bar mode
        applyStatusBarMode(binding.statusBarView, StatusBarMode.HandleStatusBar)
        nativeTabBarHost.setTabBarVisibility(false, false)
    }

    override fun onPageStarted(view: WebView?, url: String?) {
        // A null URL is passed to the tab bar host as an empty string.
        nativeTabBarHost.setCurrentUrl(url ?: "")

        viewLifecycleOwner.lifecycleScope.launchSafely {
            // Runs on the view lifecycle scope, so it is cancelled with the view; nothing happens
            // when there is no controller.
            statusBarController?.fetchMode(url)
        }

        super.onPageStarted(view, url)
    }

    /** ───── 초기 로드 로직 ───── **/
    override fun onInitialize(savedInstanceState: Bundle?) {
        val webView = binding.webView

        // JS Bridge
        webView.addJavascriptInterface(
            GoodsDetailInterface(goodsViewModel, binding.webView.webViewInfoUtil).apply {
                this.setWebListener(webListener)
                this.setNativeTabBarHost(nativeTabBarHost)
            },
            "App"
        )
        detailRequest.attach()

        setBackStackReload(arguments?.getBoolean("backStackReload") ?: false)

        // Arguments take precedence over saved state, and with neither an empty URL is loaded.
        loadInitialUrl(arguments?.getString("url") ?: savedInstanceState?.getString("url") ?: "")
    }

    /**
     * Returns true when web history consumed the press and false after closing. For example,
     * /m/goods/getGoodsDetail.do?photoDetail=Y goes back, while the same path without that
     * parameter closes even if history exists.
     */
    override fun handleBackPress(): Boolean {
        try {
            val url = binding.webView.url?.let { Uri.parse(it) }
            // 상품 상세 페이지에서는 사진 상세(photoDetail=Y)일 때만 뒤로 이동
            return if (url != null && url.path == "/m/goods/getGoodsDetail.do") {
                if (url.getQueryParameter("photoDetail") == "Y") {
                    binding.webView.goBack()
                    true
                } else {
                    closeScreen()
                    false
                }
            } else if (binding.webView.canGoBack()) {
                binding.webView.goBack()
                true
            } else {
                closeScreen()
                false
            }
        } catch (e: Exception) {
            // A URL parse or web view failure closes the screen rather than leaving the press
            // unhandled.
            closeScreen()
            return false
        }


    }

}
