/*
 * Lets a dialog react to touches outside its content area. Touches inside the content rect,
 * shifted by the offset taken at construction, are left unconsumed for normal handling. Touches
 * outside are copied, with ACTION_UP relabelled as ACTION_OUTSIDE, and passed to the dialog's
 * onTouchEvent.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DialogTouchOutsideListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int rectLeft;
    private final int rectTop;
    private final int touchSlop;

    public DialogTouchOutsideListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        // Only the rect's left and top are kept; they act as an offset added to the content view's
        // position on each touch.
        this.rectLeft = rect.left;
        this.rectTop = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Precondition: the touched view must contain a view with android.R.id.content, otherwise
        // the calls below fail with a NullPointerException.
        View contentView = view.findViewById(android.R.id.content);
        // Example: offset left 16, content left 0 and width 300 give a horizontal hit range of 16
        // to 316.
        int left = this.rectLeft + contentView.getLeft();
        int right = contentView.getWidth() + left;
        int top = this.rectTop + contentView.getTop();
        if (new RectF(left, top, right, contentView.getHeight() + top).contains(event.getX(), event.getY())) {
            // Returning false leaves the touch unconsumed so the view handles it normally.
            return false;
        }
        // Touches outside the content go to the dialog, with ACTION_UP reported as ACTION_OUTSIDE.
        MotionEvent outsideEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // The click is reported before the dialog sees the event.
        view.performClick();
        boolean handled = this.dialog.onTouchEvent(outsideEvent);
        // The copy from obtain is recycled once the dialog is done with it.
        outsideEvent.recycle();
        return handled;
    }
}
