@file:JvmName("InsetCalls")

package app.util2

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

// The inset helpers, called with the view or window as their first argument.

fun applyInsetPadding(view: View) = view.applyInsetPadding()

fun createWindowInsetsController(window: Window): WindowInsetsControllerCompat = window.createWindowInsetsController()
