/*
 * Picks one barcode from a batch of detected items and publishes it to whoever collects events.
 */
package barcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.launchSafely
import kotlinx.coroutines.flow.MutableSharedFlow
import model.BarcodeItem
import com.google.mlkit.vision.barcode.common.Barcode

class BarcodeViewModel : ViewModel() {
    private val _events = MutableSharedFlow<BarcodeItem>()
    val events: MutableSharedFlow<BarcodeItem> = _events

    fun emitLowestBarcode(barcodeLists: List<BarcodeItem>) {
        // With two or more items the lowest priority wins: priorities 2, 0, 1 pick the item with
        // 0, and ties keep the earliest. A single item is taken as is, and an empty list makes
        // first() throw.
        val barcodeItem = barcodeLists.takeIf { it.size > 1 }?.let { item -> item.minBy { it.priority } } ?: barcodeLists.first()
        viewModelScope.launchSafely {
            // The flow has no replay buffer, so an item emitted while nobody collects is dropped.
            _events.emit(barcodeItem)
        }
    }

    /** ML Kit's barcodes of one frame as items, ranked in ML Kit's order. */
    @JvmName("emitLowestMlKitBarcode")
    fun emitLowestBarcode(barcodes: List<Barcode>) =
        emitLowestBarcode(barcodes.mapIndexed { index, barcode -> BarcodeItem(barcode.rawValue ?: "", barcode.boundingBox, index) })
}
