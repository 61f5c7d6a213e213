/*
 * A ScrollView whose top fading edge strength is always zero, so the top edge never fades while
 * the bottom keeps the ScrollView's default behavior.
 */
package com.ralrivan.presentation.dortalor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * - 기본 ScrollView의 상단 페이딩 엣지 제거
 */
class BottomFadeEdgeScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    override fun getTopFadingEdgeStrength(): Float = 0f
}
