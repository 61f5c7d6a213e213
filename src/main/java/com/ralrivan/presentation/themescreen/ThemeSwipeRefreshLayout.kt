/*
 * SwipeRefreshLayout that keeps pull-to-refresh from taking sideways drags and can follow an
 * embedded WebView. A GestureDetector sees each event first in dispatchTouchEvent and sets a
 * shared flag. While the flag is set, the event is dispatched as a copy shifted up by offsetY,
 * unless offsetDisable is true. onInterceptTouchEvent separately declines moves that travel
 * sideways past the touch slop, and canChildScrollUp asks childWebView when one is assigned.
 */
package com.ralrivan.presentation.themescreen

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.WebView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlin.math.abs

/**
 * Theme 전용 SwipeRefreshLayout
 * - 수평 스와이프 시 동작 차단
 */
class ThemeSwipeRefreshLayout(
    context: Context,
    attrs: AttributeSet?
) : SwipeRefreshLayout(context, attrs) {

    /**
     * When set, refresh can start only once this WebView is scrolled to its top.
     */
    var childWebView: WebView? = null

    var offsetY = 0
    private var horizontalSwipe = false
    var offsetDisable = false

    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            horizontalSwipe = false
            return super.onDown(e)
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            horizontalSwipe = true
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Once set, the flag stays until the next down or tap
            if (horizontalSwipe) return true
            // The flag becomes true when the first scroll step moves more vertically than
            // horizontally.
            horizontalSwipe = abs(distanceX) < abs(distanceY)
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            horizontalSwipe = false
            return super.onSingleTapUp(e)
        }
    }
    private val gestureDetector = GestureDetector(context, gestureListener)

    override fun canChildScrollUp(): Boolean {
        val webView = childWebView
        return if (webView != null) {
            webView.canScrollVertically(-1)
        } else {
            super.canChildScrollUp()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return if (!horizontalSwipe) {
            super.dispatchTouchEvent(ev)
        } else {
            // The shifted copy leaves ev untouched and is recycled once it has been dispatched.
            val evcp = MotionEvent.obtain(ev)
            if (!offsetDisable) {
                evcp.offsetLocation(0f, -offsetY.toFloat())
            }
            val result = super.dispatchTouchEvent(evcp)
            evcp.recycle()
            result
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_MOVE -> {
                // Example: with a slop of 8 and a down at x=100, a move to x=110 differs by 10, so
                // the layout does not intercept and the child keeps the drag.
                if (abs(ev.x - downX) > touchSlop) {
                    return false
                } else {
                    return super.onInterceptTouchEvent(ev)
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
