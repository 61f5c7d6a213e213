package com.ralrivan.presentation.webview

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import app.webfragment.BaseWebFragment
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.SyncRepository
import statusbar.StatusBarController
import statusbar.StatusBarMode

/**
 * The web page fragments' base (BaseWebFragment) with the member names these fragments use:
 * the view is bound in [onViewCreated] (one argument), [onViewReady] runs once the views are set
 * up, back goes through [onBackPressed], and [layoutMode] picks the screen wiring.
 */
abstract class BaseWebView<VM : BaseWebViewModel> : BaseWebFragment<VM>() {
    /** The screen wiring (WebViewControllerFactory's t). */
    open val layoutMode: Int = 0

    abstract val loadingDot: ImageView

    abstract override val progressBar: ProgressBar?

    abstract val swipeRefreshView: CustomSwipeLayout

    override val swipeRefreshLayout get() = swipeRefreshView

    /** Pages the fragment went through (popped as back goes through them). */
    val stackInfo = PageStack()

    /** The activity hosting the page. */
    val hostActivity: HostActivity get() = HostActivity(activity)

    /** The web screen wiring (clients, refresh state). */
    val controller get() = swipeRefreshController

    val statusBarController: StatusBarController? get() = windowInsetsController

    /** The member's login state. */
    val sessionState: SyncRepository? get() = viewModel?.userRepository

    abstract fun onViewCreated(view: View)

    override fun bindViews(root: View) = onViewCreated(root)

    override fun getTabIndex(): Int = layoutMode

    open fun onViewReady() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    fun applyStatusBarStyle(statusBarView: View, mode: StatusBarMode) = setupStatusBar(statusBarView, mode)

    /** Back within the page: true when the page took it. */
    open fun onBackPressed(): Boolean = super.handleBackPressed()

    open fun getBackPressHandler(): ((Boolean) -> Unit)? = null

    override fun handleBackPressed(): Boolean {
        val handled = onBackPressed()
        getBackPressHandler()?.invoke(handled)
        return handled
    }

    class PageStack : ArrayList<String>() {
        fun pop(): String? = removeLastOrNull()
    }

    class HostActivity(val navHost: FragmentActivity?)
}

/** A logged-in member (the session is synced). */
fun SyncRepository?.isLoggedIn(): Boolean = this?.isSyncing() == true
