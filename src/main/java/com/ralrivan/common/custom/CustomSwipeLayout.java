/*
 * Lets child views take horizontal drags. If a finger moves sideways past the system touch slop,
 * the swipe-to-refresh container stops intercepting and the pull-to-refresh gesture is not
 * started.
 */
package com.ralrivan.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 가로 이동이 터치 슬롭을 넘으면 터치를 가로채지 않는 커스텀 레이아웃
 *
 */
public class CustomSwipeLayout extends SwipeRefreshLayout {
	
	/**
	 * X position of the latest ACTION_DOWN. Each later ACTION_MOVE measures its horizontal
	 * distance from here.
	 */
	private float startX;
    private int touchSlop;
    
    public CustomSwipeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }
 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dX = Math.abs(event.getX() - startX);
                // Example: with a slop of 24 px, a 30 px sideways move returns false so the child
                // keeps the gesture. Vertical distance is never checked, so vertical pulls still
                // reach the refresh logic.
                if (dX > touchSlop)
                	return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

}
