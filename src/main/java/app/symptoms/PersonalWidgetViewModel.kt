/*
 * Holds the personal widget's state: observable inputs for data binding, state flows for loading
 * flags and two lists of symptom codes. A stored response is copied by applyResponse into three
 * single-choice inputs and two lists. saveSymptoms merges those into one list of codes, sends it
 * for lastUpdated through the repository, stores the result back in response and reports success
 * or failure on events. response must be set before applyResponse, and lastUpdated before
 * saveSymptoms, or each does nothing.
 */
package app.symptoms

import javax.inject.Inject
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import analytics.store.ReportingApi
import app.analytics.dortalor.BaseTrackingEvent
import app.misc.LoginSyncUseCase
import app.util2.launchSafely

import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.repository.DortalorRepository

import statusbar.UiState

import kotlinx.coroutines.Job

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

import java.util.Date

class PersonalWidgetViewModel @Inject constructor(
    private val dortaLorRepository: DortalorRepository,
    private val loggingRepository: ReportingApi,
    private val fetchDortaLorPersonalWidgetDataUseCase: LoginSyncUseCase
) : ViewModel() {

    /**
     * Written by saveSymptoms on success and read by applyResponse.
     */
    public var response: app.cycle.SymptomInfo? = null
    /**
     * When null, saveSymptoms sends nothing.
     */
    var lastUpdated: Date? = null
    val isRefreshing = MutableStateFlow<Boolean>(false)
    val isSaving = MutableStateFlow<Boolean>(false)
    /**
     * Codes of the multi-choice groups; applyResponse appends to it without clearing it first.
     */
    val selectedSymptoms = ArrayList<String>()
    val firstInput = ObservableField("")
    val hasFirstInput = ObservableBoolean(false)
    val hasSecondInput = ObservableBoolean(false)
    val hasThirdInput = ObservableBoolean(false)
    val isFirstInputValid = ObservableBoolean(false)
    val secondInput = ObservableField("")
    val showPrompt = ObservableBoolean(false)
    val showResult = ObservableBoolean(false)
    val showError = ObservableBoolean(false)
    val showDialog = ObservableBoolean(false)
    val isConfirmEnabled = ObservableBoolean(false)
    val isBannerVisible = ObservableBoolean(false)
    val isButtonEnabled = ObservableBoolean(false)
    val isExpanded = ObservableBoolean(false)
    public val isRecordVisible: ObservableBoolean = ObservableBoolean(false)
    val thirdInput = ObservableField("")
    /**
     * Birth control device codes, appended to the request only at save time.
     */
    val pendingSymptoms = ArrayList<String>()
    val isFirstLoad = MutableStateFlow(true)
    val isPending = MutableStateFlow(false)
    val isError = MutableStateFlow(false)

    /**
     * No replay, so an event emitted while nothing collects is lost.
     */
    private val eventFlowMutable = MutableSharedFlow<UiState<*>>()
    val events: SharedFlow<UiState<*>> = eventFlowMutable

    // 빈 데이터가 아닐시 정상데이터는 selectedSymptoms 넣음
    private fun addIfNotEmpty(modifiableStr: ObservableField<String>) {
        // Read as nullable because an ObservableField can hold null even when built with a
        // non-null value.
        val str = modifiableStr.get() as String?
        if (str != null && str.isNotEmpty()) {
            selectedSymptoms.add(modifiableStr.get().toString())
        }
    }

    fun toggleSymptom(list: ArrayList<String>, symptomCode: String) {
        // remove drops only the first match, so a code present twice stays listed once.
        if (list.contains(symptomCode)) list.remove(symptomCode) else list.add(symptomCode)
    }

    suspend fun fetchPersonalWidgetData() {
        // Only triggers the sync; response is not set here.
        fetchDortaLorPersonalWidgetDataUseCase.syncIfLoggedIn()
    }

    // 응답 데이터로 입력값과 선택된 증상을 채움
    fun applyResponse() {
        // With no response, inputs and lists are left as they are.
        val res = response ?: return

        // Single-choice groups keep only the first flagged entry; with none flagged the input
        // keeps its value.
        res.periodPainSymptom.firstOrNull { it.isSymptom }?.let {
            firstInput.set(it.symptomCode)
        }
        res.amountOfPeriodSymptom.firstOrNull { it.isSymptom }?.let {
            secondInput.set(it.symptomCode)
        }

        res.periodProductSymptom.filter { it.isSymptom }
            .forEach { selectedSymptoms.add(it.symptomCode) }

        res.bodyConditionSymptom.filter { it.isSymptom }
            .forEach { selectedSymptoms.add(it.symptomCode) }
        res.feelingsSymptom.filter { it.isSymptom }
            .forEach { selectedSymptoms.add(it.symptomCode) }
        res.vaginalDischargeSymptom.filter { it.isSymptom }
            .forEach { selectedSymptoms.add(it.symptomCode) }
        res.vaginitisSymptom.filter { it.isSymptom }
            .forEach { selectedSymptoms.add(it.symptomCode) }

            res.birthControlSymptom.firstOrNull { it.isSymptom }?.let {
                thirdInput.set(it.symptomCode)
            }

            // These go to pendingSymptoms, not selectedSymptoms, and join the request only in
            // saveSymptoms.
            res.birthControlDeviceSymptom.filter { it.isSymptom }
                .forEach { pendingSymptoms.add(it.symptomCode) }
    }

    // 입력값과 선택된 증상을 모아 날짜 기준으로 저장
    fun saveSymptoms() {
        // Empty inputs are skipped. The inputs and pendingSymptoms go into a copy of the list that
        // is sent, so a second save does not send them twice.
        val baseSize = selectedSymptoms.size
        // Example: selectedSymptoms ["A"], inputs "X", "", "Y", pendingSymptoms ["D"]: baseSize is
        // 1, the request is ["A","X","Y","D"], and selectedSymptoms is back to ["A"].
        addIfNotEmpty(firstInput)
        addIfNotEmpty(secondInput)
        addIfNotEmpty(thirdInput)
        selectedSymptoms.addAll(pendingSymptoms)
        val requestCodes = ArrayList(selectedSymptoms)
        selectedSymptoms.subList(baseSize, selectedSymptoms.size).clear()
        // This check runs after selectedSymptoms is restored, so returning here leaves it
        // unchanged and isSaving untouched.
        val lastUpdated = this.lastUpdated?: return

        viewModelScope.launchSafely {
            // onStart raises isSaving before the first result; collectLatest cancels handling of a
            // result when a newer one arrives.
            dortaLorRepository.observeByDate(lastUpdated, requestCodes)
                .onStart { isSaving.update { true } } // start loading
                .collectLatest { apiResult ->
                    when (apiResult) {
                        is ApiResult.SuccessResult -> {
                            isSaving.update { false }
                            // Only response is replaced; the inputs keep their values until
                            // applyResponse is called again.
                            response = apiResult.data
                            eventFlowMutable.emit(UiState.Success(apiResult.data))
                        }

                        is ApiResult.ErrorResult -> {
                            isSaving.update { false }
                            eventFlowMutable.emit(UiState.Error(apiResult.throwable))
                        }
                    }
                }
        }
    }

    // 이벤트 로깅
    fun logEvent(event: BaseTrackingEvent): Job {
        return viewModelScope.launchSafely {
            // collect() with no action only drives the flow and drops its values; a null url is
            // sent as "", and the returned Job lets the caller cancel or wait.
            return@launchSafely loggingRepository.fetchWithParams(
                event.eventName,
                event.params,
                event.url ?: "",
                event.logChannel
            ).collect()
        }
    }
}
