package model

import android.graphics.Rect

/** A barcode found in a camera frame: its value, where it is, and its rank (the lowest is taken). */
data class BarcodeItem(
    val barcode: String,
    val boundingBox: Rect?,
    val priority: Int,
)
