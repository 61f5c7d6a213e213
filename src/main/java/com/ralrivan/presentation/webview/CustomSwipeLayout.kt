/*
 * A SwipeRefreshLayout that gives up a gesture for pull-to-refresh once the finger has moved
 * sideways past the system touch slop, so horizontal drags reach the child view.
 */
package com.ralrivan.presentation.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlin.math.abs

class CustomSwipeLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    private var touchSlop = 0
    private var lastTouchX = 0f

    init {
        // 터치 감지 민감도
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                // 스와이프 동작 방지 위해 일정 거리 이상 x 좌표 이동 시에는 pull-to-refresh 막음
                val xDiff = abs(event.x - lastTouchX)
                // lastTouchX is set only on ACTION_DOWN, so the distance adds up from the down
                // point. With a slop of 16 px, a 20 px sideways move returns false and skips the
                // refresh logic.
                if (xDiff > touchSlop) {
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(event)
    }

}
