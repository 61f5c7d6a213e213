package app.goodsdetail

import android.os.Bundle
import android.view.View
import app.webfragment.BaseWebFragment
import app.webfragment.BaseWebViewModel
import app.webhost.WebViewHost2
import com.ralrivan.APPlication
import statusbar.StatusBarMode

/**
 * A web screen's fragment (the goods detail) over BaseWebFragment, with the member names that
 * screen uses: [getLayoutId], [setupView], [onInitialize], [observeEvents] and [handleBackPress];
 * [closeScreen] finishes the activity and, when [setBackStackReload] asked for it, reloads the page
 * of the screen below.
 */
abstract class BaseGoodsDetailFragment<VM : BaseWebViewModel> : BaseWebFragment<VM>() {
    private var backStackReload = false
    private var savedState: Bundle? = null

    abstract fun getLayoutId(): Int

    abstract fun setupView(view: View)

    abstract fun onInitialize(savedInstanceState: Bundle?)

    open fun observeEvents() {}

    /** Back on the page: true when the page took it. */
    open fun handleBackPress(): Boolean = super.handleBackPressed()

    override val layoutResId: Int get() = getLayoutId()

    override fun inject() {
        (generatedComponent() as GoodsDetailServiceInjector).inject(this as com.ralrivan.presentation.goods.GoodsFragment)
    }

    override fun bindViews(root: View) = setupView(root)

    override fun setupViews() {
        onInitialize(savedState)
        observeEvents()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        super.onViewCreated(view, savedInstanceState)
    }

    override fun handleBackPressed(): Boolean = handleBackPress()

    /** The page's app calls go to this screen's web view model. */
    val webListener get() = webViewModel

    /** The tab bar's view model (shared by the activity's fragments). */
    val nativeTabBarHost get() = tabBarViewModel

    val statusBarController get() = windowInsetsController

    override fun applyStatusBarMode(statusBarView: View, mode: StatusBarMode) = setupStatusBar(statusBarView, mode)

    override fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    override fun loadInitialUrl(url: String) = loadUrl(url)

    fun setBackStackReload(reload: Boolean) {
        backStackReload = reload
    }

    fun closeScreen() {
        if (backStackReload) {
            (APPlication.instance.store.get(1) as? WebViewHost2)?.webView?.reload()
        }
        activity?.finish()
    }
}
