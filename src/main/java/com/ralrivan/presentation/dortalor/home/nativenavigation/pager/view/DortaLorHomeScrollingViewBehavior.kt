package com.ralrivan.presentation.dortalor.home.nativenavigation.pager.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.lanrobex.IndexListener
import app.lanrobex.DortaLorPagerAdapter
import com.google.android.material.appbar.AppBarLayout

/**
 * AppBarLayout의 높이를 ViewPager2의 각 페이지에 전달하는 ScrollingViewBehavior입니다.
 */
class DortaLorHomeScrollingViewBehavior : AppBarLayout.ScrollingViewBehavior {

    companion object {
        /** [T]가 반환하는 값입니다. */
        private const val isHeaderOverlapEnabled = true
    }

    /**
     * 기본 생성자입니다.
     */
    constructor() : super()

    /**
     * XML 레이아웃에서 사용될 때 호출되는 생성자입니다.
     * @param context 컨텍스트
     * @param attrs XML 속성
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /** 상위 Behavior의 이 플래그를 항상 활성화합니다. */
    override fun shouldHeaderOverlapScrollingChild(): Boolean = isHeaderOverlapEnabled

    /**
     * 자식 뷰를 측정할 때 호출됩니다.
     * AppBar 높이를 ViewPager2의 아이템들에게 inset으로 전달합니다.
     *
     * @param child 측정 중인 자식 뷰
     * @param heightMeasureSpec 높이 측정 사양
     * @return 상위 구현의 측정 결과
     */
    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: View,
        parentWidthMeasureSpec: Int,
        widthMeasureSpec: Int,
        parentHeightMeasureSpec: Int,
        heightMeasureSpec: Int,
    ): Boolean {
        // child가 의존하는 첫 번째 뷰가 AppBarLayout인지 확인합니다.
        val layout = parent.getDependencies(child)
        // Only the first dependency is checked. When it is missing or is not an AppBarLayout, no
        // inset is sent.
        val dependency = layout.firstOrNull() as? AppBarLayout

        if (dependency != null) {
            // This runs on every measure pass, so pages may receive the same height repeatedly.
            // CoordinatorLayout measures dependencies before dependents, so the AppBar height is
            // already set here.
            updatePagers(child, dependency.measuredHeight)
        }

        return super.onMeasureChild(
            parent,
            child,
            parentWidthMeasureSpec,
            widthMeasureSpec,
            parentHeightMeasureSpec,
            heightMeasureSpec
        )
    }

    /**
     * ViewPager2 자식들에게 inset 변경을 알립니다.
     * Fragment의 IndexListener를 통해 각 페이지에 inset 값을 전달합니다.
     *
     * @param parent ViewGroup인 경우 자식을 탐색할 뷰
     * @param inset 현재 적용된 inset 값 (픽셀)
     */
    private fun updatePagers(parent: View, inset: Int) {
        if (parent is ViewGroup) {
            // ViewPager2를 찾습니다.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child is ViewPager2) {
                    // ViewPager의 아이템들에게 inset 변경을 알립니다.
                    updatePageOffsets(child, inset)
                    // Only the first direct ViewPager2 child is updated, and deeper descendants
                    // are not searched.
                    break
                }
            }
        }
    }

    /**
     * ViewPager2의 모든 페이지 인덱스 프래그먼트에 inset 변경을 알립니다.
     * 각 프래그먼트가 IndexListener 인터페이스를 구현한 경우에만 메서드를 호출합니다.
     */
    private fun updatePageOffsets(pager: ViewPager2, inset: Int) {
        val adapter = pager.adapter as? DortaLorPagerAdapter
        // A null adapter, or one of another type, yields zero items, so no page is notified.
        val itemCount = adapter?.itemCount ?: 0

        for (i in 0 until itemCount) {
            // Positions with no fragment, or with one that does not implement IndexListener, are
            // skipped.
            val fragment: Fragment? = adapter?.findFragmentByPosition(i)
            (fragment as? IndexListener)?.onIndexChanged(inset)
        }
    }
}
