/*
 * Turns a downward fling anywhere in the activity into a call to onSwipeDown, which subclasses
 * implement. onCreate builds the GestureDetector, and dispatchTouchEvent offers every touch to it
 * first, falling back to normal view dispatch only when it does not consume the event. The
 * listener rejects flings that start below maxTouchY, drift sideways or are too short or slow.
 */
package com.ralrivan.presentation.live

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import app.logging.AppLogger
import kotlin.math.abs

abstract class LiveBaseActivity : AppCompatActivity() {

    protected abstract fun onSwipeDown()

    /**
     * Null turns off the start-height limit; otherwise a fling whose first touch has a larger y
     * than this value is ignored.
     */
    protected abstract val maxTouchY: Float?

    private var gestureDetector: GestureDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        gestureDetector = GestureDetector(this, SwipeGestureListener())
    }

    /**
     * Events the detector consumes never reach child views; before onCreate the detector is null,
     * so events pass straight through.
     */
    override fun dispatchTouchEvent(ev: MotionEvent) =
        gestureDetector?.onTouchEvent(ev) == true || super.dispatchTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector?.onTouchEvent(event) == true
    }

    private inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (e1 == null) return false

            maxTouchY?.also {
                if (e1.y > it) {
                    return false
                }
            }

            // Horizontal drift limit in pixels: starting at x=100 and ending at x=400 drifts 300,
            // so the fling is rejected.
            if (abs(e1.x - e2.x) > 250) {
                return false
            }

            // Distances are pixels with y growing downward: starting at y=100 and ending at y=300
            // moves 200, over 120. The speed test uses velocityY.
            if (e2.y - e1.y > 120 && abs(velocityY) > 200) {
                AppLogger.log("e1: ${e1.y}, e2: ${e2.y}")
                onSwipeDown()
                return true
            }

            return false
        }
    }

    companion object
}
