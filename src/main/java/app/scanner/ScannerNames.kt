package app.scanner

import com.google.android.material.bottomsheet.BottomSheetBehavior

// Material's bottom-sheet setters under the short names the scanner guide calls them by.

/** BottomSheetBehavior.setDraggable. */
internal fun BottomSheetBehavior<*>.O0(draggable: Boolean) {
    isDraggable = draggable
}

/** BottomSheetBehavior.setHideable. */
internal fun BottomSheetBehavior<*>.J0(hideable: Boolean) {
    isHideable = hideable
}

/** BottomSheetBehavior.setPeekHeight: the guide opens this tall. */
internal fun BottomSheetBehavior<*>.R0(peekHeight: Int) {
    this.peekHeight = peekHeight
}
