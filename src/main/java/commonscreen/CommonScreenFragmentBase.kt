package commonscreen

import android.view.View
import app.webfragment.BaseWebFragment
import app.webfragment.BaseWebViewModel
import com.ralrivan.presentation.commonstack.CommonStackFragment
import statusbar.StatusBarMode

/**
 * The common stack screen's fragment base (what Hilt would generate for it, over BaseWebFragment),
 * with the member names CommonStackFragment uses: the view is bound in [onViewCreatedSetup], the
 * screen's events are collected in [observeStates] (the page is set up in the base's setupWebView,
 * its loadUrl opens it through the stack screen).
 */
abstract class CommonScreenFragmentBase<VM : BaseWebViewModel> : BaseWebFragment<VM>() {
    abstract fun provideViewModel(): VM

    abstract fun onViewCreatedSetup(view: View)

    open fun observeStates() {}

    override val viewModel: VM? get() = provideViewModel()

    override fun inject() {
        (generatedComponent() as CommonScreenServiceInjector).inject(this as CommonStackFragment)
    }

    override fun bindViews(root: View) = onViewCreatedSetup(root)

    override fun setupViews() = observeStates()

    fun getJaldeRoViewModel() = tabBarViewModel

    fun getStatusBarController() = windowInsetsController

    /** The bridge view model the App bridge forwards the page's calls to. */
    fun getWebListener() = webViewModel

    fun handleStatusBar(statusBarView: View, mode: StatusBarMode) = setupStatusBar(statusBarView, mode)

    /** Loads the page in place, without the stack screen. */
    fun loadUrlDirectly(url: String) {
        webView?.loadUrl(url)
    }

    /** Takes this fragment off its screen. */
    fun closeFragment() {
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
