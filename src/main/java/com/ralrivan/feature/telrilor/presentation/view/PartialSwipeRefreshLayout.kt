/*
 * A SwipeRefreshLayout that will not start a refresh pull when the gesture began inside a
 * registered view. Each ACTION_DOWN records whether the touch fell within that view's screen
 * bounds, and the flag vetoes interception for the rest of the gesture. With no area set, the flag
 * stays false and the base behaviour is unchanged.
 */
package com.ralrivan.feature.telrilor.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PartialSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    private var noSwipeArea: View? = null
    private var gestureStartedInArea = false

    private fun isTouchInsideView(event: MotionEvent?, view: View?): Boolean {
        if (event == null || view == null) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        // Edges count as inside, and raw screen coordinates are compared with the view's on-screen
        // position.
        return x >= location[0] && x <= (location[0] + view.width) && y >= location[1] && y <= (location[1] + view.height)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            gestureStartedInArea = isTouchInsideView(ev, noSwipeArea)
        }
        val intercept = super.onInterceptTouchEvent(ev)
        return intercept && !gestureStartedInArea
    }

    fun setNoSwipeArea(view: View) {
        noSwipeArea = view
    }
}
