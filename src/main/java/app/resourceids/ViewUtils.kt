/*
 * Groups static setters that each take a view and one value and apply a single property. Line
 * spacing and debounced clicks delegate to TextLayoutUtils and DebouncedClickListener.
 */
package app.resourceids

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

object ViewUtils {

    @JvmStatic
    fun setSelectedFlag(
        view: View,
        isSelected: Boolean
    ) {
        view.isSelected = isSelected
    }

    @JvmStatic
    fun setClickableFlag(
        view: View,
        isClickable: Boolean
    ) {
        view.isClickable = isClickable
    }

    @JvmStatic
    fun setBold(
        textView: TextView,
        isBold: Boolean
    ) {
        // The chosen style is applied to a normal-style copy of the current typeface, so bold can
        // be turned off again.
        textView.setTypeface(
            Typeface.create(textView.typeface, Typeface.NORMAL),
            if (isBold) Typeface.BOLD else Typeface.NORMAL,
        )
    }

    @JvmStatic
    fun setImageResourceId(
        imageView: ImageView,
        resourceId: Int
    ) {
        imageView.setImageResource(resourceId)
    }

    @JvmStatic
    fun setVisibleIfNotNull(
        view: View,
        visible: Boolean?
    ): Unit? {
        // A null flag leaves visibility unchanged and returns null.
        return visible?.let {
            setVisible(
                view = view,
                visible = visible,
            )
        }
    }

    @JvmStatic
    fun setVisible(
        view: View,
        visible: Boolean,
    ) {
        view.visibility = when {
            // Hidden views use GONE, so they take no layout space.
            visible -> View.VISIBLE
            else -> View.GONE
        }
    }

    @JvmStatic
    fun setLineSpacingExtra(
        textView: TextView,
        spaceDp: Float,
    ) {
        TextLayoutUtils.applyLineSpacing(
            view = textView,
            spaceDp = spaceDp,
        )
    }

    @JvmStatic
    fun setOnDebouncedClickListener(
        view: View,
        action: (() -> Unit)?,
    ) {
        // The listener is installed even when action is null, and it uses the default 500 ms
        // interval.
        view.setOnClickListener(
            DebouncedClickListener(
                listener = {
                    action?.invoke()
                }
            )
        )
    }
}
