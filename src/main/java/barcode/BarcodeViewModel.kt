package barcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.launchSafely
import kotlinx.coroutines.flow.MutableSharedFlow
import model.BarcodeItem

class BarcodeViewModel : ViewModel() {
    private val _events = MutableSharedFlow<BarcodeItem>()
    /**
     * The default MutableSharedFlow has no replay, so an item emitted while nothing collects is
     * lost.
     */
    val events: MutableSharedFlow<BarcodeItem> = _events

    fun emitLowestBarcode(barcodeLists: List<BarcodeItem>) {
        // With two or more items, the one with the smallest priority wins. A single item is used
        // as is, and an empty list throws from first().
        val barcodeItem = barcodeLists.takeIf { it.size > 1 }?.let { item -> item.minBy { it.priority } } ?: barcodeLists.first()
        viewModelScope.launchSafely {
            _events.emit(barcodeItem)
        }
    }
}
