/*
 * A ConstraintLayout that inflates the top_navigation layout through data binding into itself.
 * setViewModel hands a view model to that binding, and setWhiteMode switches the logo, cart icon
 * and cart text between white and black.
 */
package com.ralrivan.presentation.navigation.top

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.ralrivan.R
import databinding.TopNavigationBinding
import viewmodel.TopNavigationViewModel

class TopNavigationComponent @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * With attachToRoot set to true, the inflated layout becomes this view's child.
   */
  private val binding: TopNavigationBinding =
    DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.top_navigation, this, true)

  fun setViewModel(viewModel: TopNavigationViewModel) {
    binding.viewModel = viewModel
  }

  /**
   * Uses a color filter for the two image views and a text color for cartIcon; false means black,
   * not a reset.
   */
  fun setWhiteMode(isWhiteMode: Boolean) {
    if (isWhiteMode) {
      binding.logo.setColorFilter(Color.WHITE)
      binding.shoppingCartIcon.setColorFilter(Color.WHITE)
      binding.cartIcon.setTextColor(Color.WHITE)
    } else {
      binding.logo.setColorFilter(Color.BLACK)
      binding.shoppingCartIcon.setColorFilter(Color.BLACK)
      binding.cartIcon.setTextColor(Color.BLACK)
    }
  }
}
