/*
 * Draws the input bitmap into a new bitmap of the requested size, scaled by FILL and centered, and
 * clipped to a rounded rectangle with the four radii given at construction. transform first works
 * out the target pixel size from Size, then paints a rounded-rect path with a BitmapShader whose
 * matrix scales and centers the input. key, equals and hashCode all depend only on the four radii,
 * so transformations with equal radii share a cache key.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import app.bitmap.resolvedConfig
import app.size.Dimension.Px
import app.size.Scale
import app.size.Size
import app.size.isUndefined
import image.svg.ScaleCalculator
import kotlin.math.roundToInt

/** Represents the radius of each corner in pixels. */
class RoundedCornersTransformation(
    val topLeft: Float = 0f,
    val topRight: Float = 0f,
    val bottomRight: Float = 0f,
    val bottomLeft: Float = 0f,
) : Transformation {

    /**
     * Built once from the class name and all four radii, so key() allocates nothing per call.
     */
    private val cacheKey =
        "${RoundedCornersTransformation::class.java.name}-$topLeft,$topRight,$bottomRight,$bottomLeft"

    /**
     * require throws IllegalArgumentException if any radius is negative.
     */
    init {
        require(
            topLeft >= 0f && topRight >= 0f && bottomRight >= 0f && bottomLeft >= 0f,
        ) { "All radii must be >= 0." }
    }

    override fun key(): String = cacheKey

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // An undefined size keeps the input's dimensions, and two Px sides are used as given;
        // otherwise a side that isn't Px is passed to computeScale as Int.MIN_VALUE.
        val (targetWidth, targetHeight) = size.let {
            if (size.isUndefined) {
                return@let input.width to input.height
            }

            when {
                (it.width is Px) && (it.height is Px) -> (it.width as Px).px to (it.height as Px).px
                else -> {
                    val imageWidth = input.width
                    val imageHeight = input.height
                    val fillWidth = (it.widthSpec as? Px)?.px ?: Int.MIN_VALUE
                    val fillHeight = (it.heightSpec as? Px)?.px ?: Int.MIN_VALUE

                    val scale = ScaleCalculator.computeScale(
                        imageWidth,
                        imageHeight,
                        fillWidth,
                        fillHeight,
                        scale = Scale.FILL,
                    )
                    (input.width * scale).roundToInt() to (input.height * scale).roundToInt()
                }
            }
        }

        val output = Bitmap.createBitmap(targetWidth, targetHeight, input.resolvedConfig)

        val canvas = Canvas(output)
        // Clearing to transparent leaves the area outside the rounded path transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val matrix = Matrix()
        val scale = ScaleCalculator.computeScale(
            input.width,
            input.height,
            targetWidth,
            targetHeight,
            scale = Scale.FILL,
        ).toFloat()

        // Overflow of the scaled image past the target; for example, with a scale of 1.6 and an
        // input 100 wide in an 80-wide target, dx = 80 - 160 = -80, so the shift is -40.
        val dx = targetWidth - input.width * scale
        val dy = targetHeight - input.height * scale

        // preScale applies before the translation, so a source point p maps to p * scale + d / 2.
        matrix.setTranslate(dx / 2, dy / 2)
        matrix.preScale(scale, scale)

        // CLAMP repeats the edge pixels wherever the scaled image doesn't cover the target.
        val shader = BitmapShader(
            input,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP,
        )
        shader.setLocalMatrix(matrix)
        paint.shader = shader

        // Each corner gives an x and a y radius, in the top-left, top-right, bottom-right,
        // bottom-left order that addRoundRect expects.
        val radii =
            floatArrayOf(
                topLeft,
                topLeft,
                topRight,
                topRight,
                bottomRight,
                bottomRight,
                bottomLeft,
                bottomLeft,
            )
        // The rectangle spans the whole output bitmap.
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        canvas.drawPath(
            Path()
                .apply {
                    addRoundRect(rect, radii, Path.Direction.CW)
                },
            paint,
        )
        return output
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RoundedCornersTransformation &&
            topLeft == other.topLeft &&
            topRight == other.topRight &&
            bottomRight == other.bottomRight &&
            bottomLeft == other.bottomLeft
    }

    override fun hashCode(): Int {
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        return result
    }
}
