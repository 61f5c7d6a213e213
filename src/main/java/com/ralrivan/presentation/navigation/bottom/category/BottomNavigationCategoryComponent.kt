/*
 * A bottom-bar item view that inflates its icon-and-title layout into itself and shows data from a
 * BottomNavigationCategoryViewModel held on the binding. Callers attach the view model, then tint
 * the icon and recolour the title with color resource ids.
 */
package com.ralrivan.presentation.navigation.bottom.category

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ralrivan.R
import ea.CategoryComponentBinding
import eb.BottomNavigationCategoryViewModel

/**
 * 하단 바 아이템 컴포넌트
 */
class BottomNavigationCategoryComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated and attached to this view during construction. Because it is nullable, every method
     * below uses safe calls and does nothing when it is null.
     */
    private val binding: CategoryComponentBinding? =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.component_category_icon, this, true)

    fun setViewModel(viewModel: BottomNavigationCategoryViewModel) {
        binding?.apply {
            this.viewModel = viewModel
        }
    }

    /**
     * Gives null if the binding is null or no view model has been set yet.
     */
    fun getViewModel(): BottomNavigationCategoryViewModel? {
        return binding?.viewModel
    }

    /**
     * colorId must be a color resource id, not a color value. ContextCompat resolves it, and the
     * result is applied as the icon's color filter.
     */
    fun setColorFilter(colorId: Int) {
        binding?.icon?.apply {
            setColorFilter(ContextCompat.getColor(this@BottomNavigationCategoryComponent.context, colorId))
        }
    }

    /**
     * Resolves the color resource with Context.getColor, which requires API 23 or later.
     */
    fun setTextColor(colorId: Int) {
        binding?.title?.apply {
            setTextColor(this@BottomNavigationCategoryComponent.context.getColor(colorId))
        }
    }
}
