/*
 * A wheel picker view that lays a highlight band, one item row tall, vertically centred behind the
 * middle row. A styled attribute or setHighlightingVisible toggles the band. Rows come from an
 * adapter that is stored here and handed to the inherited setAdapter.
 */
package wheelpicker.core

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

class TextWheelPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : a_2(context, attrs, defStyleAttr) {

    // Highlight band behind the centred row
    private val d = View(context).apply {
        background = ContextCompat.getDrawable(context, R.drawable.highlight_background)
    }

    init {
        addView(d)
        (d.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = context.resources.getDimensionPixelSize(R.dimen.item_height)
            gravity = Gravity.CENTER_VERTICAL
        }
        if (attrs != null) {
            val typedArray =
                context.theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.TextWheelPickerView,
                    defStyleAttr,
                    0
                )
            // Only attributes set in XML or the style are visited, so the default true matters
            // only when highlightVisible is absent, and in that case the band is already visible.
            repeat(typedArray.indexCount) {
                val attr = typedArray.getIndex(it)
                when (attr) {
                    R.styleable.TextWheelPickerView_highlightVisible -> {
                        setHighlightingVisible(typedArray.getBoolean(R.styleable.TextWheelPickerView_highlightVisible, true))
                    }
                }
            }
            typedArray.recycle()
        }
    }

    fun setHighlightingVisible(visible: Boolean) {
        d.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    data class a_2(
        val id: String,
        val text: CharSequence,
        val isEnabled: Boolean = true,
    ) {
        fun a(): CharSequence = text
        fun b(): Boolean = isEnabled
    }

    /** The wheel's rows, as the pickers assign them. */
    @set:JvmName("assignAdapter")
    @get:JvmName("currentAdapter")
    var adapter: wheelpicker.core.a_2.a_3<*, *>? = null
        set(value) {
            // Only a non-null value is forwarded to setAdapter; assigning null clears this field
            // alone.
            field = value
            value?.let { setAdapter(it) }
        }
}
