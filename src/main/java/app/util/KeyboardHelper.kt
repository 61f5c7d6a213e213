/*
 * Shows, hides and detects the soft keyboard through the InputMethodManager and the root view's
 * window insets.
 */
package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Soft keyboard: show it for a field, hide it, and tell whether it is up. */
object KeyboardHelper {
    fun showKeyboard(context: Context, view: View) {
        // Focus is requested first because the input method only shows for the focused view;
        // SHOW_IMPLICIT lets the system decline.
        view.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * False both when the keyboard is hidden and when the view has no root insets yet.
     */
    fun isKeyboardVisible(root: View): Boolean =
        ViewCompat.getRootWindowInsets(root)?.isVisible(WindowInsetsCompat.Type.ime()) == true
}
