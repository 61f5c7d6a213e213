/*
 * Binds year or month labels into wheel rows and asks a weakly held provider whether each value is
 * enabled. If the provider has been collected, every row is enabled.
 */
package com.ralrivan.presentation.dortalor.calendar.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import java.lang.ref.WeakReference
import wheelpicker.core.TextWheelPickerView
import wheelpicker.core.a_2
import wheelpicker.core.b_2
import wheelpicker.core.d_2

open class WeakWheelAdapter(private val valueEnabledProvider: WeakReference<b_2>) : a_2.a_3<TextWheelPickerView.a_2, d_2>() {
    fun bindItem(holder: d_2, position: Int) {
        var currentPosition = position
        // A circular wheel repeats the data, so wrap the position into it.
        if (e()) {
            // With 12 entries, position 14 reads entry 2, while the item built for the holder
            // still carries 14 as its first field.
            currentPosition = position % f().size
        }
        // A position with no matching entry leaves the holder unbound.
        val item = f().getOrNull(currentPosition) ?: return
        val wi = valueEnabledProvider.get()
        holder.b(
            TextWheelPickerView.a_2(
                position.toString(),
                item.a(),
                if (wi == null) true else wi.b(this, currentPosition)
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): d_2 {
        return d_2(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dortalor_calendar_picker_item, parent, false) as TextView
        )
    }

    override fun onBindViewHolder(holder: d_2, position: Int) {
        bindItem(holder, position)
    }
}
