/*
 * Adapts an ImageView as an ImageTarget, reading and writing its drawable directly on the view.
 */
package image

import android.graphics.drawable.Drawable
import android.widget.ImageView

internal class ImageViewTarget(override val view: ImageView) : ImageTarget() {
    override fun drawable(): Drawable? = view.drawable

    override fun setDrawable(drawable: Drawable?) = view.setImageDrawable(drawable)

    /**
     * Equality and hash follow the wrapped view, so two targets over the same ImageView are
     * interchangeable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageViewTarget && view == other.view
    }

    override fun hashCode(): Int = view.hashCode()
}
