// Stand-in for com.rd.PageIndicatorView (the page indicator library, not served on Maven Central): a View that
// holds the page count and the selected page and draws one dot per page, the selected one filled in the
// selected colour and moving with the pager's scroll offset.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private final float spacing = 8 * getResources().getDisplayMetrics().density;
    private int count;
    private int selection;
    private float offset;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        setSelection(selection);
        requestLayout();
    }

    public void setSelection(int position) {
        selection = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        offset = 0f;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < 0 || position >= count) return;
        selection = position;
        offset = positionOffset;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        // Settled: the dot stands on the page the pager selected.
        if (state == 0) setSelection(selection);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float step = 2 * radius + spacing;
        float x0 = getPaddingLeft() + radius;
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < count; i++) canvas.drawCircle(x0 + i * step, cy, radius, paint);
        if (count == 0) return;
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(x0 + (selection + offset) * step, cy, radius, paint);
    }
}
