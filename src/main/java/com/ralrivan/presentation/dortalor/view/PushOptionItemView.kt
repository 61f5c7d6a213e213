/*
 * A row view that pairs a text label with a checkbox image, inflated from ImageTextItemBinding and
 * attached to itself. The checked state has no separate field: it lives in the image view's
 * selected flag. setChecked writes that flag directly. Taps on the checkbox container flip the
 * flag and then hand the checkbox view to the caller's action.
 */
package com.ralrivan.presentation.dortalor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.databinding.ImageTextItemBinding
import app.resourceids.setOnDebouncedClickListener

/**
 * 커스텀 PushOptionItemView
 * - 체크박스 클릭 수신
 */
class PushOptionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ImageTextItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The flag is toggled before action runs, so the callback reads the new state from the passed
     * view's isSelected.
     */
    private fun handleCheckboxClick(action: (View) -> Unit) {
        binding.imageViewCheckbox.isSelected = !binding.imageViewCheckbox.isSelected
        action(binding.imageViewCheckbox)
    }

    fun setCheckBoxVisible(isVisible: Boolean) {
        binding.imageViewCheckbox.isVisible = isVisible
    }

    fun setChecked(checked: Boolean) {
        binding.imageViewCheckbox.isSelected = checked
    }

    /**
     * The listener goes on the checkbox container child, not on this view, so taps outside that
     * container do not toggle the state.
     */
    fun setOnClickListener(action: (View) -> Unit) {
        binding.constraintLayoutCheckBox.setOnDebouncedClickListener { handleCheckboxClick(action) }
    }

    fun setPushOptionText(text: String) {
        binding.labelText.text = text
    }
}
