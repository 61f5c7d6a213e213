/*
 * Decodes SVG streams into bitmaps for the image loader. Factory.create accepts a stream whose
 * MIME type is image/svg+xml or whose bytes are recognised as SVG, and passes its enabled flag on
 * as useViewBox. fetch parses the document, takes its intrinsic size, resolves a target through
 * measure, and renders into a scaled bitmap with optional CSS.
 */
package image.svg

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import app.image.fetch.StreamFetchResult
import app.size.Dimension
import app.size.Scale
import app.size.SizeChecks
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import kotlinx.coroutines.runInterruptible
import loader.ImageLoader
import request.CacheOptions
import request.CssSource
import util.ImageSizing
import kotlin.math.roundToInt

class SvgImageFetcher(
    private val source: ImageSource,
    private val options: CacheOptions,
    val useViewBox: Boolean
) : ImageFetcher {

    class Factory(
        private val enabled: Boolean = true,
    ) : ImageFetcher.Factory {

        override fun create(result: StreamFetchResult, options: CacheOptions, imageLoader: ImageLoader): ImageFetcher? {
            return if (supports(result)) {
                SvgImageFetcher(result.source, options, enabled)
            } else {
                null
            }
        }

        private fun supports(result: StreamFetchResult): Boolean {
            return result.mimeType == "image/svg+xml" || ScaleCalculator.isSvg(result.source.source())
        }

        /**
         * Factories compare equal exactly when their enabled flags match, consistent with
         * hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Factory && enabled == other.enabled
        }

        override fun hashCode(): Int = enabled.hashCode()
    }

    /**
     * runInterruptible runs the blocking parse and render so that coroutine cancellation
     * interrupts the thread.
     */
    override suspend fun fetch(): ImageResult = runInterruptible {
        // use closes the source once parsing finishes, even if it throws.
        val svg: SVG = source.source().use { buffered ->
            SVG.getFromInputStream(buffered.inputStream())
        }
        val viewBox: RectF? = svg.getDocumentViewBox()
        val w: Float = if (useViewBox && viewBox != null) viewBox.width() else svg.getDocumentWidth()
        val h: Float = if (useViewBox && viewBox != null) viewBox.height() else svg.getDocumentHeight()
        val (dstWidth, dstHeight) = measure(w, h, options.scale)

        val bitmapW: Int
        val bitmapH: Int
        if (w > 0f && h > 0f) {
            val r = ScaleCalculator.computeScale(w, h, dstWidth, dstHeight, options.scale)
            // Both sides use one factor, which keeps the aspect ratio: w = 100, h = 50 and r = 2
            // give a 200 by 100 bitmap.
            bitmapW = (r * w).toInt()
            bitmapH = (r * h).toInt()
        } else {
            // A missing or non-positive intrinsic size falls back to the measured target size.
            bitmapW = dstWidth.roundToInt()
            bitmapH = dstHeight.roundToInt()
        }
        // Without a view box the SVG cannot be scaled to the target size
        if (viewBox == null && w > 0f && h > 0f) {
            svg.setDocumentViewBox(0f, 0f, w, h)
        }
        // Percentage sizes make the document fill whatever canvas it is drawn on, so together with
        // the view box the drawing is scaled to the bitmap.
        svg.setDocumentWidth("100%")
        svg.setDocumentHeight("100%")
        val bitmap = Bitmap.createBitmap(bitmapW, bitmapH, ImageSizing.toBitmapConfig(options.config))
        val css = CssSource.extract(options.css)
        val renderOptions = if (css != null) RenderOptions().css(css) else null
        val canvas = Canvas(bitmap)
        svg.renderToCanvas(canvas, renderOptions)
        val drawable = BitmapDrawable(options.context.resources, bitmap)
        ImageResult(
            drawable,
            true
        )
    }

    private fun measure(w: Float, h: Float, scale: Scale): Pair<Float, Float> {
        if (SizeChecks.isUndefined(options.size)) {
            // With no requested size, intrinsic sides are kept and a non-positive side becomes
            // 512, so a document lacking a width yields a bitmap 512 pixels wide.
            val finalW = if (w > 0f) w else 512f
            val finalH = if (h > 0f) h else 512f
            return finalW to finalH
        }
        val width: Dimension = options.size.width
        val height: Dimension = options.size.height
        return ImageSizing.resolveDimension(width, scale) to ImageSizing.resolveDimension(height, scale)
    }

    companion object
}
