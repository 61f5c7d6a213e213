/*
 * Binds a ViewPager2 to a PageIndicatorView and adds a DialogFragment through a FragmentManager
 * transaction. Binding sets the indicator's count once, from the adapter attached at call time. It
 * then registers a page-change callback that passes scroll offsets, selection and scroll state on
 * to the indicator. The JvmName wrapper at the end only hands its arguments to the extension.
 */
package app.util2

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.rd.PageIndicatorView

/**
 * 绑定 ViewPager2 到 PageIndicatorView
 */
fun PageIndicatorView.bindViewPager(viewPager2: ViewPager2) {
    // 获取 ViewPager2 适配器并设置指示器数量
    viewPager2.adapter?.let { adapter ->
        setCount(adapter.itemCount)
    }

    // The count above is read once, so with a null adapter, or one set after this call, the
    // indicator keeps its previous count.
    viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // The label is needed because a bare onPageScrolled here would call the callback's own
            // method and loop back into itself.
            this@bindViewPager.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // The callback class has no setSelection, so this call goes to the indicator.
            setSelection(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            this@bindViewPager.onPageScrollStateChanged(state)
        }
    })
}

/**
 * 扩展函数：以指定 tag 将该 Fragment 添加到 fm 并提交事务
 */
fun DialogFragment.addFragment(
    fm: FragmentManager,
    tag: String = "",
) {
    fm.beginTransaction().apply {
       // commitAllowingStateLoss also commits after the host's state is saved, but then the added
       // fragment can be lost when that state is restored.
       add(this@addFragment, tag)
    }.commitAllowingStateLoss()
}

/** The function form of [bindViewPager] (ServiceGuideActivity's call). */
@JvmName("bindIndicator")
fun bindViewPager(indicator: PageIndicatorView, viewPager2: ViewPager2) = indicator.bindViewPager(viewPager2)
