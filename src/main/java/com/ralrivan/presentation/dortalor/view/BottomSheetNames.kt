package com.ralrivan.presentation.dortalor.view

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// Material's bottom-sheet members under the short names the sheets call them by.

/** BottomSheetDialog.getBehavior(). */
fun BottomSheetDialog.q(): BottomSheetBehavior<*> = behavior

/** BottomSheetBehavior.setDraggable. */
fun BottomSheetBehavior<*>.O0(draggable: Boolean) {
    isDraggable = draggable
}

/** BottomSheetBehavior.setHideable. */
fun BottomSheetBehavior<*>.J0(hideable: Boolean) {
    isHideable = hideable
}
