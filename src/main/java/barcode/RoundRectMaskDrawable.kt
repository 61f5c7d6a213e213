/*
 * Dims the whole canvas, then clears a centred 275dp square window with 8dp corners back to
 * transparent. Last, it draws a 1dp red line across the full width at mid-height.
 */
package barcode

import device.dpToPx
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ralrivan.R

class RoundRectMaskDrawable(
    private val context: Context,
) : Drawable() {
    override fun draw(canvas: Canvas) {
        // This fill must come first, because the cut-out below can only clear what is already on
        // the canvas.
        canvas.drawColor(ContextCompat.getColor(context, R.color.black_alpha_50))

        Paint().apply {
            style = Paint.Style.FILL
            color = Color.TRANSPARENT
            // SRC_IN scales the source by the destination alpha. With a transparent source, every
            // pixel inside the rect ends at zero alpha, which erases the dim fill there instead of
            // painting over it.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }.also {
            val width = canvas.width
            val height = canvas.height
            val roundRectWidth = 275.dpToPx(context)
            val roundRectHeight = roundRectWidth
            // The halves use integer division. On a 1080x1920 canvas where 275dp is 825px, 825/2
            // is 412, giving left 128, right 952, top 548 and bottom 1372.
            canvas.drawRoundRect(
                (width / 2 - roundRectWidth / 2).toFloat(),
                (height / 2 - roundRectHeight / 2).toFloat(),
                (width / 2 + roundRectWidth / 2).toFloat(),
                (height / 2 + roundRectHeight / 2).toFloat(),
                8.dpToPx(context).toFloat(),
                8.dpToPx(context).toFloat(),
                it,
            )
            // This line is drawn after the cut-out, so it also crosses the cleared window.
            Paint().apply {
                color = ContextCompat.getColor(context, R.color.user_flow_red)
                style = Paint.Style.STROKE
                strokeWidth = 1.dpToPx(context).toFloat()
            }.also { paint ->
                canvas.drawLine(
                    0f,
                    (height / 2).toFloat(),
                    width.toFloat(),
                    (height / 2).toFloat(),
                    paint,
                )
            }
        }
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
