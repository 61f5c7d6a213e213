/*
 * Turns the GoodsDetailActions callbacks into one-shot page events: a load request emits
 * PageEvent.Finish and a retry emits PageEvent.ReloadPrevious on a shared flow exposed as events4,
 * while all constructor dependencies go straight to BaseWebViewModel.
 */
package com.ralrivan.presentation.goods

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import goodsdetail.GoodsDetailActions
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import validation.UrlValidator
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class GoodsDetailViewModel @javax.inject.Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(
    appConfigRepository = appConfigRepository,
    urlValidator = urlValidator,
    userRepository = userRepository,
    savedStateHandle = savedStateHandle
), GoodsDetailActions {

    /**
     * Created with no replay or buffer, so an event emitted while nothing collects is lost, and
     * emit suspends until every current collector takes it.
     */
    private val _events = MutableSharedFlow<PageEvent>()
    val events4: SharedFlow<PageEvent> = _events

    override fun requestLoad() {
        viewModelScope.launch {
            _events.emit(PageEvent.Finish)
        }
    }

    override fun requestRetry() {
        viewModelScope.launch {
            _events.emit(PageEvent.ReloadPrevious)
        }
    }
}
