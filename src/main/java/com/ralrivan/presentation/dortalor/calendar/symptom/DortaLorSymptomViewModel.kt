/*
 * Keeps the choices on a symptom-entry screen in data-binding observables and code lists, rebuilds
 * them from a stored period, and sends them to the repository on submit. populateFromPeriod copies
 * the selected and checked items of period into the text fields and lists. submit merges those
 * values into one request, calls fetchPeriod with the stored date, saves the response back into
 * period, emits Success or Failure on events and logs a PeriodSelected event. updateDate must be
 * called first, because nothing is requested while date is null.
 */
package com.ralrivan.presentation.dortalor.calendar.symptom

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cycle.PeriodData
import analytics.store.ReportingApi
import ia.DortaLorRepository
import java.util.Date
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import app.util2.launchSafely
import uistate.CalendarUiState
import na.CalendarGuideEvent
import na.PeriodSelected

class DortaLorSymptomViewModel(
    private val dortaLorRepository: DortaLorRepository,
    private val loggingRepository: ReportingApi,
) : ViewModel() {

    val isEnabled = ObservableBoolean(false)
    val isLoading = ObservableBoolean(false)

    val startDateText = ObservableField("")
    val isSymptomVisible = ObservableBoolean(false)
    val isMonthVisible = ObservableBoolean(false)
    val isDayVisible = ObservableBoolean(false)
    val isNoteVisible = ObservableBoolean(false)
    val endDateText = ObservableField("")

    val isOption1 = ObservableBoolean(false)
    val isOption2 = ObservableBoolean(false)
    val isOption3 = ObservableBoolean(false)
    val isOption4 = ObservableBoolean(false)
    val isOption5 = ObservableBoolean(false)
    val isOption6 = ObservableBoolean(false)
    val isOption7 = ObservableBoolean(false)
    val isOption8 = ObservableBoolean(false)
    val isOption9 = ObservableBoolean(false)
    val isOption10 = ObservableBoolean(false)
    val isOption11 = ObservableBoolean(false)

    val chosenGuide13Text = ObservableField("")

    val isSubmitEnabled = ObservableBoolean(true)

    val isOption13 = ObservableBoolean(false)
    val isOption12 = ObservableBoolean(false)

    /**
     * Holds only the symptom codes that were toggled or restored; submit appends other codes for a
     * moment and then trims them, so this list never keeps them between submits.
     */
    val selectedSymptoms = arrayListOf<String>()
    val selectedNotes = arrayListOf<String>()
    private var date: Date? = null

    var period: PeriodData? = null
        private set

    /**
     * A SharedFlow created with no arguments has no replay, so a state emitted while nothing
     * collects events is lost.
     */
    private val channel = MutableSharedFlow<CalendarUiState>()
    val events: SharedFlow<CalendarUiState> = channel


    /**
     * Skips null or empty text, so a start date, end date or guide that was never chosen adds no
     * blank code.
     */
    private fun addIfFilled(value: ObservableField<String>) {
        if (!value.get().isNullOrEmpty()) {
            selectedSymptoms.add(value.get().toString())
        }
    }

    /**
     * Works on whichever list is passed, such as selectedSymptoms or selectedNotes; remove drops
     * only the first matching entry.
     */
    fun toggleSymptom(list: ArrayList<String>, symptomCode: String) {
        if (list.contains(symptomCode))
            list.remove(symptomCode)
        else
            list.add(symptomCode)
    }

    // Restores the selections stored in the current period.
    fun populateFromPeriod() {
        // Does nothing when period is null. It appends without clearing first, so a second call
        // for the same period adds every code again, and a text field keeps its old value when no
        // item is selected.
        period?.let {
            it.startDateItems.firstOrNull { day -> day.isSelected }?.let { day ->
                startDateText.set(day.code)
            }
            it.endDateItems.firstOrNull { day -> day.isSelected }?.let { day ->
                endDateText.set(day.code)
            }
            it.symptomItems.filter { it.isChecked }.forEach { symptom ->
                selectedSymptoms.add(symptom.code)
            }
            it.firstSymptomGroup.filter { it.isChecked }.forEach { symptom ->
                selectedSymptoms.add(symptom.code)
            }
            it.secondSymptomGroup.filter { it.isChecked }.forEach { symptom ->
                selectedSymptoms.add(symptom.code)
            }
            it.thirdSymptomGroup.filter { it.isChecked }.forEach { symptom ->
                selectedSymptoms.add(symptom.code)
            }
            it.fourthSymptomGroup.filter { it.isChecked }.forEach { symptom ->
                selectedSymptoms.add(symptom.code)
            }
            it.guideItems.firstOrNull { day -> day.isSelected }?.let { day ->
                chosenGuide13Text.set(day.code)
            }
            it.noteItems.filter { it.isChecked }.forEach { note ->
                selectedNotes.add(note.code)
            }
        }
    }


    fun updateDate(date: Date?) {
        this.date = date
    }

    fun submit() {
        // Marks where the kept symptoms end. With 2 symptoms, both dates filled and 1 note, the
        // list grows to 5, requestCodes copies all 5, and subList(2, 5).clear() brings it back to
        // 2.
        val baseSize = selectedSymptoms.size
        addIfFilled(startDateText)
        addIfFilled(endDateText)
        addIfFilled(chosenGuide13Text)

        selectedSymptoms.addAll(selectedNotes)
        // The copy is what the request uses, so the trim on the next line cannot change it.
        val requestCodes = ArrayList(selectedSymptoms)
        selectedSymptoms.subList(baseSize, selectedSymptoms.size).clear()
        // With a null date no request is made, but the trim has already run.
        date?.let {
            launchSafely(viewModelScope) {
                dortaLorRepository
                    .fetchPeriod(it, requestCodes)
                    .onStart {
                        isLoading.set(true)
                    }
                    .catch { e ->
                        isLoading.set(false)
                        // Loading is reset on failure as well, and no logging event is sent.
                        channel.emit(
                           CalendarUiState.Failure(e)
                        )
                    }.collectLatest { response ->
                        isLoading.set(false)
                        // The new period is stored before Success is emitted, so collectors that
                        // read period see the response.
                        updatePeriod(response)
                        channel.emit(
                          CalendarUiState.Success(response)
                        )
                        sendEvent(
                          PeriodSelected(
                                date = it,
                                period = response
                            )
                        )
                    }
            }
        }
    }

    fun updatePeriod(period: PeriodData?) {
        this.period = period
    }

    /**
     * A null label is sent as an empty string; collect() runs the returned flow, which a cold flow
     * needs before it does anything.
     */
    fun sendEvent(event: CalendarGuideEvent) = launchSafely(viewModelScope) {
        loggingRepository.logEvent(
            event.category,
            event.params,
            event.label ?: "", event.value
        ).collect()
    }
}
