/*
 * Acts as the page-facing event target, turning JSON from the page into a ShowDatePicker event. It
 * also turns a natively chosen date into a SelectLatestPeriodDate event. Both events travel on the
 * single events8 flow that the fragment collects.
 */
package com.ralrivan.presentation.dortalor.join

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ralrivan.data.repository.LocationRepository as AppConfigRepository
import com.ralrivan.data.repository.SyncRepository as UserRepository
import com.ralrivan.presentation.dortalor.join.model.RecentPeriodDate
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import app.util2.launchSafely
import validator.UrlValidator
import webbridge.WCareEvent
import app.webfragment.BaseWebViewModel

@HiltViewModel
class DortalorJoinViewModel @Inject constructor(
    appConfigRepository: AppConfigRepository,
    urlValidator: UrlValidator,
    userRepository: UserRepository,
    savedStateHandle: SavedStateHandle,
    val gson: Gson
) : BaseWebViewModel(appConfigRepository, urlValidator, userRepository, savedStateHandle),
    WCareEvent {

    /**
     * With no replay or buffer, emit waits for active collectors. A value emitted when nobody
     * collects is dropped.
     */
    private val _events8 = MutableSharedFlow<PeriodDateEvent>()
    val events8: SharedFlow<PeriodDateEvent> = _events8

    override fun emitRecentPeriodDate(json: String?) {
        viewModelScope.launchSafely {
            try {
                // Gson returns null for null input, so ShowDatePicker then carries null and the
                // picker opens at today. Malformed JSON throws and is caught below.
                val recentPeriodDate = gson.fromJson(json, RecentPeriodDate::class.java)
                _events8.emit(PeriodDateEvent.ShowDatePicker(recentPeriodDate))
            } catch (e: Exception) {
                // Malformed JSON is ignored
            }
        }
    }

    fun selectLatestPeriodDate(date: LocalDate) {
        viewModelScope.launchSafely {
            _events8.emit(PeriodDateEvent.SelectLatestPeriodDate(date))
        }
    }
}
