/*
 * Wraps a Material Snackbar whose stock text is left empty and whose content is a custom inflated
 * layout carrying the message. Construction builds the snackbar and configures it at once, so the
 * message and layout are fixed at creation. setAnchorView and applyTextPadding return the helper
 * for chaining before show. show displays the snackbar and then removes its CoordinatorLayout
 * behavior.
 */
package app.resourceids

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import databinding.SnackbarBinding
import device.dpToPx

class SnackbarHelper(
    anchorView: View,
    private val message: String,
    duration: Int,
) {
    private val snackbar = Snackbar.make(
        /* view = */ anchorView,
        /* text = */ "",
        /* duration = */ duration,
    )

    private val context = anchorView.context

    private val binding: SnackbarBinding = SnackbarBinding.inflate(
        LayoutInflater.from(context),
    )

    init {
        configure()
    }

    private fun configure() {
        snackbar.apply {
            // With the background cleared, only the custom layout's own appearance is visible.
            view.background = null
            setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)

            val snackbarLayout = view as Snackbar.SnackbarLayout
            val layoutParams = snackbarLayout.layoutParams as ViewGroup.MarginLayoutParams

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.bottomMargin =
                15.dpToPx(
                    context = this@SnackbarHelper.context
                )
            snackbarLayout.layoutParams = layoutParams

            snackbarLayout.isClickable = false
            snackbarLayout.isFocusable = false

            // Returning false leaves touches unconsumed, while performClick runs for each touch
            // event that reaches this listener.
            snackbarLayout.setOnTouchListener { _, _ ->
                snackbarLayout.performClick()
                false
            }

            // Index 0 places the custom view before the snackbar's built-in content views.
            snackbarLayout.addView(binding.root, 0)
            binding.textView.text = message
        }
    }

    private fun ViewGroup.LayoutParams.clearBehavior() {
        (this as CoordinatorLayout.LayoutParams).behavior = null
    }

    /**
     * This only positions the snackbar relative to view; the parent it appears in was already
     * chosen from anchorView in the constructor.
     */
    fun setAnchorView(
        view: View
    ): SnackbarHelper {
        snackbar.anchorView = view
        return this
    }

    fun applyTextPadding(): SnackbarHelper {
        // New FrameLayout params make the custom root wrap its content and center it horizontally
        // inside the snackbar layout.
        binding.root.layoutParams = FrameLayout
            .LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            .apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }

        binding.textView.setPadding(
            20.dpToPx(
                context = context
            ),
            10.dpToPx(
                context = context
            ),
            20.dpToPx(
                context = context
            ),
            10.dpToPx(
                context = context
            ),
        )

        return this
    }

    fun isShown(): Boolean {
        return snackbar.isShown
    }

    fun show() {
        snackbar.show()
        snackbar.view.run {
            (layoutParams as? CoordinatorLayout.LayoutParams)?.run {
                // Posting defers the removal to a later pass of the view's message queue. The safe
                // cast skips it when the snackbar is not inside a CoordinatorLayout.
                post {
                    clearBehavior()
                }
            }
        }
    }
}
