/*
 * Gives list items a 10dp gap on each side of every boundary and draws a 1dp line in the given
 * colour between consecutive visible children. The line is inset 70dp from the left and 15dp from
 * the right.
 */
package telrilor.list

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import device.dpToPx

class SeparatorDecoration(private val color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        this.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildLayoutPosition(view)
        // The first item gets no top gap, so the list starts flush with its top.
        if (position > 0) {
            outRect.top = 10.dpToPx(parent.context)
        }
        outRect.bottom = 10.dpToPx(parent.context)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = 70.dpToPx(parent.context).toFloat()
        val dividerRight = parent.width.toFloat() - 15.dpToPx(parent.context).toFloat()

        // The last attached child gets no line, and with no children the range is empty.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            // child.bottom excludes the decoration offsets, so adding 10dp puts the line where
            // this item's bottom gap meets the next item's top gap.
            val top = child.bottom.toFloat() + 10.dpToPx(parent.context).toFloat()
            val bottom = top + 1.dpToPx(parent.context).toFloat()

            c.drawRect(dividerLeft, top, dividerRight, bottom, paint)
        }
    }
}
