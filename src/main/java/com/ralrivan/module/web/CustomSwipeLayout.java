/*
 * A SwipeRefreshLayout that stops taking a gesture for pull-to-refresh once the finger has moved
 * sideways by more than the system touch slop. This leaves horizontal swipes to the child view
 * while vertical pulls still reach the refresh handling.
 */
package com.ralrivan.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeLayout extends SwipeRefreshLayout {

    private int touchSlop;

    public CustomSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    private float startX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference point for every later MOVE in the same
                // gesture.
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                // if user is trying to scroll left/right and not up/down
                // don't intercept, so the child view gets the touch event
                if (Math.abs(ev.getX() - startX) > touchSlop) {
                    return false;
                }
                break;

        }

        return super.onInterceptTouchEvent(ev);
    }
}
