package app.webbridge

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

/** A view model with one stream of events for its screen's own use (navigation results). */
abstract class BaseRxViewModel : ViewModel() {
    protected val mInternalEventFlow = MutableSharedFlow<Any>(extraBufferCapacity = 8)
}
