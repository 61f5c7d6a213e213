package app.dortalor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/** The today-quote push page: it shows its schedule and sample; closing it reports the page done. */
class DortaLorQuoteViewModel : ViewModel() {
    private val saveSuccess = MutableSharedFlow<Unit>()
    val saveSuccessFlow: SharedFlow<Unit> = saveSuccess

    fun close() {
        viewModelScope.launch { saveSuccess.emit(Unit) }
    }
}
