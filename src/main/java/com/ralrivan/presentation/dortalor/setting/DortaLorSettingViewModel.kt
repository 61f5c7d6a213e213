/*
 * Drives a push-notification settings screen by turning each user action into a coroutine that
 * collects a flow from DortaLorRepository. Every repository flow shares the same error path: its
 * catch operator replaces uiState with CalendarUiState.Failure holding the thrown exception. The
 * Observable fields hold the values the layout binds to, starting from fixed defaults. pushType
 * records the item type most recently passed to loadPushType or toggleItem. Analytics go out
 * separately, through ReportingApi in sendEvent and through UserRepository in logAction. Each call
 * launches its own coroutine, so overlapping calls can finish in any order.
 */
package com.ralrivan.presentation.dortalor.setting

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ha.PushDetail
import analytics.store.ReportingApi
import ia.UserRepository
import ia.DortaLorRepository
import app.util2.launchSafely
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import uistate.CalendarUiState
import na.CalendarGuideEvent
import w9.DortaLorItemType
import w9.WebUrlPolicy

/**
 * W-Care 설정 페이지 ViewModel.
 * 푸시 설정 관리 및 이벤트 로깅.
 */
class DortaLorSettingViewModel(
    private val userRepository: UserRepository,
    private val dortaLorRepository: DortaLorRepository,
    private val loggingRepository: ReportingApi

) : ViewModel() {

    // ==================== UI 상태 ====================
    var selectedIndex = 0
    /**
     * Starts as Initial, and only the catch blocks below write to it, so the screen sees a state
     * change here only when a repository flow throws.
     */
    private val _uiState = MutableStateFlow<CalendarUiState>(CalendarUiState.Initial)
    val uiState: StateFlow<CalendarUiState> = _uiState

    /**
     * These flows use the default replay of zero, so a collector receives only values emitted
     * after it subscribes, and nothing is buffered for late subscribers.
     */
    private val _items = MutableSharedFlow<Any>()
    val items: SharedFlow<Any> = _items
    private val _counts = MutableSharedFlow<Any>()
    val counts: SharedFlow<Any> = _counts
    private val _yearly = MutableSharedFlow<Any>()
    val yearly: SharedFlow<Any> = _yearly
    private val _push = MutableSharedFlow<Any>()
    val push: SharedFlow<Any> = _push
    private val _yearlyCount = MutableSharedFlow<Any>()
    val yearlyCount: SharedFlow<Any> = _yearlyCount
    private val _save = MutableSharedFlow<Any>()
    val save: SharedFlow<Any> = _save
    private val _ui = MutableSharedFlow<Any>()
    val ui: SharedFlow<Any> = _ui
    private val _apply = MutableSharedFlow<Any>()
    val apply: SharedFlow<Any> = _apply
    private val _alarm = MutableSharedFlow<Any>()
    val alarm: SharedFlow<Any> = _alarm


    // ==================== 데이터바인딩 ====================
    val nickname = ObservableField("")
    /**
     * Starts true and is private, so the layout cannot bind to it directly.
     */
    private val isLoading = ObservableBoolean(true)
    val isPushOn = ObservableBoolean(false)
    val monthDay = ObservableField(28)
    val monthlyCount = ObservableField(5)
    val isEmailOn = ObservableBoolean(false)
    val isSmsOn = ObservableBoolean(false)
    val isKakaoOn = ObservableBoolean(false)
    /**
     * The time fields all start with the same parenthesised display string rather than a parsed
     * time value, so any formatting happens wherever they are set.
     */
    val startTime = ObservableField("(08:00)")
    val isStartOn = ObservableBoolean(false)
    val endTime = ObservableField("(08:00)")
    val isPhoneOn = ObservableBoolean(false)
    val weekTime = ObservableField("(08:00)")
    val isWeekOn = ObservableBoolean(false)
    val dayTime = ObservableField("(08:00)")
    val isDayOn = ObservableBoolean(false)
    val nightTime = ObservableField("(08:00)")
    val isNightOn = ObservableBoolean(false)
    val phone = ObservableField("")
    val isAgreed = ObservableBoolean(false)
    val email = ObservableField("")
    val address = ObservableField("")
    val isReceived = ObservableBoolean(false)

    /**
     * Only this class can change it, and both writers assign it before launching the request, so
     * it holds the requested type even when that request later fails.
     */
    var pushType: DortaLorItemType? = null
        private set

    fun loadPushType(pushType: DortaLorItemType) {
        this.pushType = pushType

        // The catch operator only intercepts exceptions from the upstream pushSettings flow, not
        // from the collectLatest block. collectLatest cancels the block for an older value when a
        // newer one arrives.
        viewModelScope.launch {
            dortaLorRepository.pushSettings(pushType)
                .onStart { }
                .catch { _uiState.value = CalendarUiState.Failure(it) }
                .collectLatest {  }
        }
    }

    fun loadPushSettings() {
        viewModelScope.launch {
            dortaLorRepository.fetchPushDetails()
                .onStart {  }
                .catch { _uiState.value = CalendarUiState.Failure(it) }
                .collectLatest {  }
        }
    }

    fun togglePush(enabled: Boolean) {
        // Unlike the plain viewModelScope.launch calls elsewhere in this class, this request goes
        // through launchSafely with viewModelScope passed in.
        launchSafely(viewModelScope) {
            dortaLorRepository.updatePush(enabled)
                .onStart {  }
                .catch { _uiState.value = CalendarUiState.Failure(it) }
                .collectLatest {  }
        }
    }

    fun loadCounts(count: Int) {
        viewModelScope.launch {
            dortaLorRepository.fetchCounts(count)
                .onStart {  }
                .catch { _uiState.value = CalendarUiState.Failure(it) }
                .collectLatest {  }
        }
    }

    fun loadYearlyCount(count: Int) {
        viewModelScope.launch {
            dortaLorRepository.fetchYearlyCount(count)
                .onStart {  }
                .catch { _uiState.value = CalendarUiState.Failure(it) }
                .collectLatest {  }
        }
    }

    fun saveDetail(pushDetail: PushDetail) {
        viewModelScope.launch {
            dortaLorRepository.savePushDetail(pushDetail)
                .onStart {  }
                .catch { _uiState.value = CalendarUiState.Failure(it) }
                .collectLatest {  }
        }
    }

    fun toggleItem(enabled: Boolean, pushType: DortaLorItemType) {
        // The assignment is made before launching, so a second toggleItem call overwrites pushType
        // even while the first request is still in flight.
        this.pushType = pushType
        viewModelScope.launch {
            dortaLorRepository.updateItem(enabled, pushType)
                .onStart {  }
                .catch { _uiState.value = CalendarUiState.Failure(it) }
                .collectLatest {  }
        }
    }

    fun applyCounts(enabled: Boolean) {
        viewModelScope.launch {
            dortaLorRepository.applyCountSetting(enabled)
                .onStart {  }
                .catch { _uiState.value = CalendarUiState.Failure(it) }
                .collectLatest {  }
        }
    }

    /**
     * The returned Job lets the caller cancel or join the logging call. A null extra is sent as an
     * empty string, so the logging call always receives a non-null value.
     */
    fun sendEvent(event: CalendarGuideEvent): Job =
        launchSafely(viewModelScope) {
            val request = loggingRepository.log(
                event.name(),
                event.params(),
                event.extra() ?: "",
                event.source()
            )
            // collect() with no action only runs the logging flow to completion for its side
            // effects. Without it the cold flow would never execute.
            request.collect()
        }

    fun logAction(action: String, label: String) {
        // Only action and label vary between calls. The category, page name and URL path are
        // fixed, and the URL is the policy's base URL with this page's path appended.
        val url = WebUrlPolicy.baseUrl() + "/m/mtn/dortalor/setting"
        userRepository.sendEvent(
            "WCARE설정", action, label,
            "WCARE설정페이지", url
        )
    }

    fun requestState() {
        viewModelScope.launch {
            // Uses collect instead of collectLatest, so each emitted value is handled fully and in
            // order rather than being cancelled by a newer one.
            dortaLorRepository.requestState()
                .onStart {  }
                .catch { _uiState.value = CalendarUiState.Failure(it) }
                .collect {  }
        }
    }

    fun initialize() {
        launchSafely(viewModelScope) {
            dortaLorRepository.loadInitial()
                .onStart {  }
                .catch { _uiState.value = CalendarUiState.Failure(it) }
                .collectLatest {  }
        }
    }
}
