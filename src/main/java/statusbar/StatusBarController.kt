/*
 * Sizes and colours a status bar placeholder view and pads the content root clear of the
 * navigation bar or keyboard, driven by the current mode and style. apply installs inset
 * listeners, sets the icon appearance and requests fresh insets, and setMode and setStyle each
 * store a value and call apply again.
 */
package statusbar

import android.view.View
import android.view.Window
import android.view.WindowManager
import app.di2.AppModule
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.ralrivan.APPlication
import dagger.hilt.android.EntryPointAccessors

/**
 * 状态栏控制器
 * 
 * 负责管理状态栏的显示模式和样式。
 */
class StatusBarController(
    private val window: Window,
    private val rootView: View,
    private val containerView: View,
    private var statusBarView: View,
) {
    private var mode: StatusBarMode = StatusBarMode.HandleStatusBar
    private var style: StatusBarStyle = StatusBarStyle(
        color = 0,
        theme = StatusBarTheme.LIGHT,
    )

    /**
     * Both repositories come from the application's Hilt graph at construction, so
     * APPlication.instance must already be set.
     */
    private val statusRepository = EntryPointAccessors.fromApplication(
        APPlication.instance,
        AppModule.StoreRepositoryProvider::class.java
    ).storeRepository()
    private val settingsRepository = EntryPointAccessors.fromApplication(
        APPlication.instance,
        AppModule.AppConfigProvider::class.java
    ).appConfigRepository()

    /**
     * 仅监听内容根部件、决定底部 inset
     */
    private fun applyRootInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        // Example: a visible 48px navigation bar with the keyboard shown at 300px gives 300, and
        // with it hidden gives 48; a hidden bar uses the keyboard inset alone.
        val safeBottom = if (insets.isVisible(WindowInsetsCompat.Type.navigationBars())) {
            maxOf(insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom, imeInsets.bottom)
        } else imeInsets.bottom
        // The flag is cleared on every pass so that leaving FullScreen removes it, and FullScreen
        // re-adds it and drops the bottom padding.
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, safeBottom)
        if (mode is StatusBarMode.FullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, 0)
        }
        return insets
    }

    /**
     * 状态栏容器控制高度与背景色
     */
    private fun applyStatusBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        when (mode) {
            is StatusBarMode.FullScreen -> statusBarView.visibility = View.GONE
            is StatusBarMode.HandleStatusBar -> {
                val layoutParams = statusBarView.layoutParams
                // Height follows the status bar top inset; a zero inset hides the view instead of
                // leaving an empty strip.
                layoutParams.height = statusBarInsets.top
                statusBarView.layoutParams = layoutParams
                statusBarView.setBackgroundColor(style.color)
                statusBarView.visibility = if (statusBarInsets.top == 0) View.GONE else View.VISIBLE
            }
        }
        return insets
    }

    private fun isLightStatusBar(theme: StatusBarTheme): Boolean {
        // Any theme other than DARK, including the LIGHT fallback, gives light status bar
        // appearance.
        return theme != StatusBarTheme.DARK
    }

    /**
     * 应用状态栏配置
     */
    fun apply() {
        // Calling apply again replaces these listeners rather than stacking them, because each
        // view keeps one.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, ::applyRootInsets)
        ViewCompat.setOnApplyWindowInsetsListener(containerView, ::applyStatusBarInsets)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightNavigationBars = (mode !is StatusBarMode.FullScreen)
            isAppearanceLightStatusBars = (if (mode !is StatusBarMode.FullScreen) isLightStatusBar(style.theme) else false)
        }
        // Requesting insets reruns both listeners so a changed mode or style shows at once.
        rootView.requestApplyInsets()
        containerView.requestApplyInsets()
    }

    /**
     * 设置状态栏模式
     */
    fun setMode(value: StatusBarMode) {
        mode = value
        apply()
    }

    /**
     * 设置状态栏样式
     */
    private fun setStyle(value: StatusBarStyle) {
        style = value
        apply()
    }

    /**
     * 清理监听器
     */
    fun clearListeners() {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null)
        ViewCompat.setOnApplyWindowInsetsListener(containerView, null)
    }

    /**
     * 按 Key 获取状态栏样式
     */
    suspend fun fetchStyle(code: String?) {
        // A null or empty code leaves the current style untouched.
        if (code.isNullOrEmpty()) return
        val (color, theme) = statusRepository.fetchByCode(code)
        setStyle(StatusBarStyle(color, StatusBarTheme.fromLabel(theme)))
    }

    /**
     * 按 URL 获取状态栏模式与样式
     */
    suspend fun fetchMode(url: String?) {
        // The check skips a URL holding this path as well as a null or empty one, and afterwards
        // url is known non-null.
        if (url?.contains("/m/app/v2/stack-screen.do") == true || url.isNullOrEmpty()) return
        val termsState = settingsRepository.isTermsAgreed(url)
        val (color, theme) = statusRepository.fetchByKey(url)
        // The terms result picks FullScreen, and since setMode and setStyle each call apply, the
        // views are updated twice.
        setMode(if (termsState) StatusBarMode.FullScreen else StatusBarMode.HandleStatusBar)
        setStyle(StatusBarStyle(color, StatusBarTheme.fromLabel(theme)))
    }
}
