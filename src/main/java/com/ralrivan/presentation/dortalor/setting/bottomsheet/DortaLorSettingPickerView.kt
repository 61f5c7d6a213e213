/*
 * Builds the wheel picker view used by the setting sheet. It owns a PickerAdapter, attaches it in
 * init and lays a 33 dp divider across its vertical center. The adapter inflates a TextView for
 * each row and binds each row through the holder's b call.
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
import com.ralrivan.R
import device.dpToPx
import androidx.core.content.ContextCompat
import wheelpicker.core.TextWheelPickerView
import wheelpicker.core.a_2
import wheelpicker.core.d_2

/**
 * 캘린더 주기 설정 Picker View
 */
class DortaLorSettingPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : a_2(context, attrs, defStyleAttr)
{

    /**
     * Public, so code holding this view can reach the adapter and supply its rows.
     */
    val adapter = PickerAdapter()

    private val divider = View(context).apply {
        background = ContextCompat.getDrawable(context, R.drawable.bg_date_picker_divides)
    }

    init {
        setAdapter(adapter)
        addView(divider)

        // The divider is sized only when addView gave it FrameLayout.LayoutParams; otherwise it
        // keeps its default size.
        val params = divider.layoutParams
        (params as? FrameLayout.LayoutParams)?.let { layoutParams ->
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = 33.dpToPx(context)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
        }
    }

    override fun a(index: Int) { }

    inner class PickerAdapter : a_2.a_3<TextWheelPickerView.a_2, d_2>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): d_2 {
            // The item layout's root must be a TextView, or this cast throws.
            val textView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_date2_picker_item, parent, false) as TextView
            return d_2(textView)
        }
        override fun onBindViewHolder(holder: d_2, position: Int) {
            holder.bindItem(position)
        }
        /**
         * Rebuilds the row item with the position as its first text and the other two values taken
         * from f() at that position.
         */
        private fun d_2.bindItem(position: Int) {
            b(
                TextWheelPickerView.a_2(
                    "$position",
                    f()[position].a(),
                    f()[position].b()
                )
            )
        }
    }
}
