package theme

import android.content.Context
import android.os.Bundle
import android.view.View
import app.theme.ThemeServiceInjector
import app.webfragment.BaseWebFragment
import app.webfragment.BaseWebViewModel

/**
 * The theme screen's fragment over BaseWebFragment, with the member names that screen uses:
 * [initView] binds the views, [initData] loads the page, [observeViewModel] starts the collectors;
 * [openInAppUrl] takes the in-app URLs the page's client hands on. Pages load through the base's
 * loadInitialUrl / loadUrl (the stack screen with the session, then the page).
 */
abstract class ThemeBase<VM : BaseWebViewModel> : BaseWebFragment<VM>() {
    private var savedState: Bundle? = null

    abstract fun initView(rootView: View)

    abstract fun initData(savedInstanceState: Bundle?)

    open fun observeViewModel() {}

    abstract fun openInAppUrl(context: Context, url: String)

    override fun inject() {
        (generatedComponent() as ThemeServiceInjector).inject(this as com.ralrivan.presentation.themescreen.ThemeScreenFragment)
    }

    override fun bindViews(root: View) = initView(root)

    override fun setupViews() {
        initData(savedState)
        observeViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        super.onViewCreated(view, savedInstanceState)
    }

    override fun openUrl(context: Context, url: String) = openInAppUrl(context, url)

    /** The tab bar's view model (shared by the activity's fragments). */
    fun getJaldeRoViewModel() = tabBarViewModel

    fun getStatusBarController() = windowInsetsController

    /** The page's app calls go to this screen's web view model. */
    fun getWebActionHandler() = webViewModel

    /** The header's back: the page's navigation requests are taken again (the back itself runs through the activity's navigation events). */
    fun navigateBack() = resetNavigation()
}
