@file:JvmName("DebouncedClickCalls")

package app.resourceids

import android.view.View

/** The debounced click listener, called with the view as its first argument. */
fun setOnDebouncedClickListener(view: View, action: () -> Unit) = ViewUtils.setOnDebouncedClickListener(view, action)
