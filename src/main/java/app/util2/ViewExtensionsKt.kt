package app.util2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import device.AppUtils
import drawable.AnimatedDrawable

/**
 * 扩展函数：在 ImageView 中显示动画
 *
 * @param resId 动画资源ID
 * @param widthDp Drawable宽度（dp）
 * @param heightDp Drawable高度（dp）
 * @return 创建的 AnimatedDrawable 实例，可用于控制动画播放
 */
internal fun ImageView.showAnimatedImage(resId: Int, widthDp: Int, heightDp: Int): AnimatedDrawable {
    val widthPx = AppUtils.dpToPx(context, widthDp.toFloat())
    val heightPx = AppUtils.dpToPx(context, heightDp.toFloat())
    
    val animatedDrawable = AnimatedDrawable.create(resources, resId, widthPx, heightPx)
    setImageDrawable(animatedDrawable)
    // Playback starts at once; callers keep the returned drawable to stop it.
    animatedDrawable.start()
    
    return animatedDrawable
}

/**
 * 扩展函数：根据 WindowInsets 为视图设置顶部和底部内边距
 */
internal fun View.applyInsetPadding() {
    // 设置 Insets 监听器
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        return@setOnApplyWindowInsetsListener applyInsetsPadding(view, windowInsets)
    }
    
    // 请求立即应用 Insets
    requestApplyInsets()
}

/**
 * Insets 参数处理函数
 * 计算并应用顶部和底部内边距
 */
private fun applyInsetsPadding(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
    // 获取忽略可见性的 Insets
    val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
    
    // 获取该类型 Insets 的底部高度
    val imeHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
    
    // 计算底部边距：该类型 Insets 可见时使用其高度，否则使用 insets 的底部值
    val bottomPadding = if (windowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
        // When this type is visible, its bottom value replaces the other bottom inset; the two are
        // not added.
        imeHeight
    } else {
        insets.bottom
    }
    
    // 应用顶部和底部边距到当前视图
    view.setPadding(
        view.paddingLeft,
        insets.top,
        view.paddingRight,
        bottomPadding
    )
    
    // The insets are returned unconsumed, so child views still receive them.
    return windowInsets
}

/**
 * 扩展函数：向上查找 View 所属的 Fragment 或 Activity。
 */
fun View.findFragmentOrActivity(): Any? {
    // This local shadows the view's context so the loop can walk down the wrappers.
    var context = context
    // 解包 ContextWrapper，直到找到宿主
    val seen = mutableSetOf<Context>() // 防止循环引用
    // seen.add returns false on a repeat, which ends the loop if the baseContext chain cycles.
    while (context is ContextWrapper && seen.add(context)) {
        when (context) {
            is FragmentActivity -> {
                // 找到托管该 View 的 Fragment
                context.supportFragmentManager.fragments.forEach { frag ->
                    if (frag.isAdded && frag.view?.findViewById<View>(id) == this) {
                        return frag
                    }
                }
                // Any FragmentActivity returns here whether or not a fragment matched.
                return context // 回退到该 Activity
            }
            is Activity -> return context
            else -> context = context.baseContext
        }
    }
    // This is reached when the chain ends in a non-wrapper context without finding an Activity.
    return null // 未找到支持的类型
}

/**
 * 创建并配置窗口的 WindowInsetsControllerCompat
 * @return 配置好的 WindowInsetsControllerCompat 实例
 */
fun Window.createWindowInsetsController(): WindowInsetsControllerCompat {
    val decorView = this.decorView
    val controller = WindowInsetsControllerCompat(this, decorView).apply {
        // 启用状态栏与导航栏的浅色外观
        isAppearanceLightStatusBars = true
        isAppearanceLightNavigationBars = true
    }
    return controller
}
