/*
 * Picker view with a 33dp highlight band across its vertical center, filled by an inner adapter
 * that labels each row with its position plus two values from the adapter's f() entry there.
 */
package com.ralrivan.presentation.dortalor.setting.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralrivan.R
import device.dpToPx
import sh.tyy.wheelpicker.core.TextWheelPickerView
import sh.tyy.wheelpicker.core.a_2
import sh.tyy.wheelpicker.core.d_2

class DortaLorDayPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : a_2(context, attrs, defStyleAttr) {

    private val adapter = DayPickerAdapter()
    private val highlightView: View = View(context).apply {
        background = ContextCompat.getDrawable(
            context,
            R.drawable.xml_datepicker_highlight_background
        )
    }

    init {
        setAdapter(adapter)
        addView(highlightView)
        (highlightView.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = 33.dpToPx(context)
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    override fun a(value: Int) {
    }

    /**
     * Returns the same instance installed in init, so data given to it reaches the shown rows.
     */
    fun getAdapter(): DayPickerAdapter {
        return adapter
    }

    inner class DayPickerAdapter : a_2.a_3<TextWheelPickerView.a_2, d_2>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): d_2 {
            // The item layout's root must be a TextView or the cast throws.
            return d_2(LayoutInflater.from(parent.context).inflate(R.layout.item_date_picker, parent, false) as TextView)
        }

        override fun onBindViewHolder(holder: d_2, position: Int) {
            // f() must hold an entry at every bound position or indexing throws; position 4 is
            // labelled "4".
            holder.b(TextWheelPickerView.a_2(position.toString(), f()[position].a(), f()[position].b()))
        }
    }
}
