/*
 * Draws a single pink 2dp line through the middle of a fixed box, running along the box's longer
 * side. The drawable's setAlpha and setColorFilter calls are ignored, and it always reports itself
 * as translucent.
 */
package barcode

import device.dpToPx
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ralrivan.R

class BorderDrawable(
    private val context: Context,
    private val boundingBox: Rect,
) : Drawable() {
    override fun draw(canvas: Canvas) {
        val paint =
            Paint().apply {
                style = Paint.Style.STROKE
                color = ContextCompat.getColor(context, R.color.pink)
                strokeWidth = 2.dpToPx(context).toFloat()
            }
        // When width is at least height the line is horizontal. For a box with left 0, top 0,
        // right 100 and bottom 40, y = 40 − 40/2.0 = 20, and the line runs from x 0 to x 100. A
        // square box also takes this branch.
        if (boundingBox.width() >= boundingBox.height()) {
            canvas.drawLine(
                boundingBox.left.toFloat(), (boundingBox.bottom - (boundingBox.height() / 2.0)).toFloat(),
                boundingBox.right.toFloat(), (boundingBox.bottom - (boundingBox.height() / 2.0)).toFloat(), paint
            )
        } else {
            // For a taller box the line is vertical, at x = right − width/2, running from top to
            // bottom.
            canvas.drawLine(
                (boundingBox.right - (boundingBox.width() / 2.0)).toFloat(), boundingBox.top.toFloat(),
                (boundingBox.right - (boundingBox.width() / 2.0)).toFloat(), boundingBox.bottom.toFloat(), paint
            )
        }
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
