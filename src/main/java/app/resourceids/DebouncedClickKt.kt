package app.resourceids

import android.view.View

/** [ViewUtils.setOnDebouncedClickListener] called on the view. */
fun View.setOnDebouncedClickListener(action: () -> Unit) = ViewUtils.setOnDebouncedClickListener(this, action)
