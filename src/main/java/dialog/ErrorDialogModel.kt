package dialog

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A snackbar error with a retry action, shown on the view it is given. */
class ErrorDialogModel(
    private val message: String,
    private val retryButtonText: String,
    private val onRetryClick: () -> Unit,
) {
    private var snackbar: Snackbar? = null

    val isShowing: Boolean
        get() = snackbar?.isShownOrQueued == true

    fun show(view: View) {
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
            .setAction(retryButtonText) { onRetryClick() }
            .also { it.show() }
    }

    fun dismiss() {
        snackbar?.dismiss()
        snackbar = null
    }
}
