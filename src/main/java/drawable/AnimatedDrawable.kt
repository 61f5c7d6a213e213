/*
 * Wraps a drawable that ImageDecoder decoded at a requested size. Animatable calls are forwarded
 * only when the decoded drawable supports them. For a still image, start and stop do nothing and
 * isRunning returns false.
 */
package drawable

import android.content.res.Resources
import android.graphics.ImageDecoder
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/** An image resource decoded at a given size; an animated one (GIF, WebP) plays on [start]. */
class AnimatedDrawable private constructor(private val image: Drawable) : DrawableWrapper(image), Animatable {
    override fun start() {
        (image as? Animatable)?.start()
    }

    override fun stop() {
        (image as? Animatable)?.stop()
    }

    override fun isRunning(): Boolean = (image as? Animatable)?.isRunning == true

    companion object {
        fun create(resources: Resources, resId: Int, width: Int, height: Int): AnimatedDrawable =
            AnimatedDrawable(
                ImageDecoder.decodeDrawable(ImageDecoder.createSource(resources, resId)) { decoder, _, _ ->
                    decoder.setTargetSize(width, height)
                }
            )
    }
}
