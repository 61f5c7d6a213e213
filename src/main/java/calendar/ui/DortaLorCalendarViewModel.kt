/*
 * Holds the state of a month-grid calendar screen. loadPeriodData pulls calendar data, turns the
 * days into a flat list of seven-column cells with buildMonthCells, and stores that list with the
 * selection in CalendarStore. It then sets per-day dots from the alerts call and publishes
 * uiState. updatePeriodDays sends chosen period dates and reports its outcome through
 * personalState. findDay, indexOfDay, isNearPeriod and the period getters read CalendarStore, so
 * they return useful results only after a load has succeeded. Day taps, dot changes and tracking
 * events go out on shared flows or as coroutines in viewModelScope.
 */
package calendar.ui

import analytics.store.ReportingApi
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.dortalor.BaseTrackingEvent
import app.cycle.CalendarSymptomDay
import app.cycle.Day
import app.cycle.PeriodDays
import app.cycle.PeriodType
import app.misc.GetDortaLorCalendarDayInfoUseCase
import app.misc.LoginSyncUseCase
import app.misc.DortaLorCalendarUseCase
import app.misc.DortaLorCalendarUseCase2
import app.util2.launchSafely
import calendaritems.CalendarDay
import calendaritems.CalendarDayRecord
import calendaritems.CalendarEmptyItem
import calendaritems.CalendarItem
import calendaritems.CalendarPaddingItem
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.repository.DortalorRepository
import app.util.CalendarDateUtils
import app.util.DateConverter
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import statusbar.UiState
import javax.inject.Inject

class DortaLorCalendarViewModel @Inject constructor(
    private val getDortaLorCalendarDataUseCase: DortaLorCalendarUseCase,
    private val getDortaLorCalendarDayInfoUseCase: GetDortaLorCalendarDayInfoUseCase,
    private val setDortaLorPeriodDataUseCase: DortaLorCalendarUseCase2,
    private val dortaLorRepository: DortalorRepository,
    private val loggingRepository: ReportingApi,
    private val fetchDortaLorPersonalWidgetDataUseCase: LoginSyncUseCase
) : ViewModel() {

    /**
     * Set by onDayClicked to whether the tapped day's periodType is REAL, and stays false until a
     * day with a date is tapped.
     */
    var isRealPeriod = false

    /**
     * Starts as Empty. loadPeriodData moves it through Loading to Success or Error, while
     * updatePeriodDays publishes Success here only when the new cells change the grid layout.
     */
    private val mutableUiState =
        MutableStateFlow<UiState<ArrayList<CalendarItem>>>(UiState.Empty)
    val uiState: StateFlow<UiState<ArrayList<CalendarItem>>> = mutableUiState

    private val mutablePersonalState =
        MutableStateFlow<UiState<Boolean>>(UiState.Empty)
    val personalState: StateFlow<UiState<Boolean>> = mutablePersonalState

    /**
     * Keeps the repository status flow collected while it is observed and for one second after the
     * last collector leaves, so brief gaps do not restart it; it reads false before the first
     * value.
     */
    val calendarDataFlow: StateFlow<Boolean?> = dortaLorRepository.observeStatus()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(1000L), false)

    /**
     * This flow has no replay and no buffer, so an emission made while nothing collects is
     * dropped; the screen must already be collecting when a tap is handled.
     */
    private val mutableDayClickEvents =
        MutableSharedFlow<UiState<CalendarDayRecord>>()
    val dayClickEvents: SharedFlow<UiState<CalendarDayRecord>> = mutableDayClickEvents

    /**
     * Carries the matched cell with the love-day flag and then the symptom flag.
     */
    private val mutableRecordEvents =
        MutableSharedFlow<Triple<CalendarDay, Boolean, Boolean>>()
    val recordEvents: SharedFlow<Triple<CalendarDay, Boolean, Boolean>> = mutableRecordEvents

    val isLoading = MutableStateFlow(false)
    val toastEvents = MutableSharedFlow<Boolean>()

    /**
     * Holds the day last passed to onDayClicked, and is the current date at construction.
     */
    var selectedDate: LocalDate = LocalDate.now()

    val propertyRegistry = ObservableField<LocalDate>()

    /**
     * 월간 셀 구성: 시작 요일 기준 빈칸 + 실제 일자 + 말일 패딩
     */
    private fun buildMonthCells(days: ArrayList<Day>):  ArrayList<CalendarItem> {
        // Cells are appended in display order for a seven-column grid, and days must arrive sorted
        // so that each month's 1st and last day frame its cells. startOffset is the Sunday-first
        // column, from 1 to 7: a Wednesday has dayOfWeek value 3, 3 mod 7 is 3, and adding 1 gives
        // column 4.
        val result = ArrayList<CalendarItem>()

        for (day in days) {
            // 일요일 = 1 ... 토요일 = 7
            var startOffset = day.date.dayOfWeek.value.mod(7) + 1

            // On a month's 1st, the code first writes a full row of seven CalendarEmptyItem cells,
            // with the one holding the day placed in its weekday column; for a Wednesday that is 3
            // blanks, the dated cell, then 3 blanks.
            if (day.date.dayOfMonth == 1) {
                // 시작 요일 전 빈칸
                for (i in 1 until startOffset) {
                    result.add(CalendarEmptyItem())
                }
                result.add(CalendarEmptyItem(day))

                // 해당 월 시작부터 요일 패딩
                for (i in startOffset until 7) {
                    result.add(CalendarEmptyItem())
                }

                // 첫 날 이전 요일만큼 빈 날짜 추가
                for (i in 1 until startOffset) {
                    // Dateless CalendarDay cells shift the 1st into its column, and findDay and
                    // isNearPeriod find nothing in them because their day is null.
                    result.add(CalendarDay())
                }
            }

            result.add(CalendarDay(day))

            // 말일이면 나머지 요일 패딩
            val total = YearMonth.of(day.date.year, day.date.month).atEndOfMonth()

            // On the month's last day the row is closed with 7 minus startOffset padding cells, so
            // a last day on Friday (column 6) gets one and a last day on Saturday gets none.
            if (day.date.dayOfMonth == total.dayOfMonth) {
                while (startOffset < 7) {
                    result.add(CalendarPaddingItem())
                    startOffset++
                }
            }
        }

        return result
    }

    /**
     * Sets the love-day and symptom flags in place on the cells already held in
     * CalendarStore.items, taking them from the first record whose symptomRecordDate equals the
     * cell's date. A cell with no matching record is reset to false, and a list that was already
     * published shows the new flags.
     */
    private fun applyPeriodFlags(records: List<CalendarSymptomDay>) {
        val items = CalendarStore.items.filterIsInstance<CalendarDay>()
        items.map { day ->
            val record = records.firstOrNull { day.day?.date == it.symptomRecordDate }
            day.isLoveDay = record?.isLoveDayDot ?: false
            day.hasSymptom = record?.isSymptomDot ?: false

            day.copy()
        }
    }

    fun observeDortaLorData() {
        viewModelScope.launch {
            // The flow is collected with no action, only to drive the repository; the job runs
            // until the flow completes or viewModelScope is cancelled.
            dortaLorRepository.fetchDortalor(false).collect()
        }
    }

    suspend fun fetchPersonalWidget() {
        fetchDortaLorPersonalWidgetDataUseCase.syncIfLoggedIn()
    }

    fun indexOfDay(date: LocalDate): Int {
        val item = findDay(date)
        // Returns -1 when no cell has that date, which includes the time before any data has
        // loaded.
        return item?.let {
            CalendarStore.items.indexOf(item)
        } ?: run {
            -1
        }
    }

    /**
     * 특정 날짜의 CalendarDay 반환
     */
    fun findDay(date: LocalDate): CalendarDay? {
        // Dates are compared with isEqual and the first match is returned; padding cells without a
        // date never match.
        return CalendarStore.items.firstNotNullOfOrNull {
            if (it is CalendarDay && it.day?.date?.isEqual(date) == true)
                it
            else
                null
        }
    }

    fun findToday(): CalendarDay? {
        return findDay(LocalDate.now())
    }

    fun onDayClicked(calendarDay: CalendarDay, isClosePeriodAmount: Boolean = false) {
        launchSafely(viewModelScope) {
            // A tap on a dateless cell returns here, before the loading flag is raised or the
            // selected date changes.
            val today = calendarDay.day?.date ?: return@launchSafely
            selectedDate = today
            isRealPeriod = calendarDay.day?.periodType == PeriodType.REAL

            isLoading.emit(true)

            try {
                // Both sources are read for one value each with first(). The history key is the
                // ISO date with its hyphens removed, which gives a yyyyMMdd string.
                val recordInfo = getDortaLorCalendarDayInfoUseCase.loadCalendar(today).first()
                val dortaLorRecordFlow = dortaLorRepository.observeHistory(today.toString().replace("-", "")).first()
                when (dortaLorRecordFlow) {
                    is ApiResult.SuccessResult ->
                        mutableDayClickEvents.emit(UiState.Success(CalendarDayRecord(recordInfo, dortaLorRecordFlow.data, isClosePeriodAmount)))

                    is ApiResult.ErrorResult ->
                        mutableDayClickEvents.emit(UiState.Error(dortaLorRecordFlow.throwable))
                }
            } catch (e: Exception) {
                // Exceptions from either call, including first() on a flow that ends without a
                // value, become an Error event.
                mutableDayClickEvents.emit(UiState.Error(e))
            } finally {
                // Runs after success, error or cancellation, so the loading flag is reset in each
                // case.
                isLoading.emit(false)
            }
        }
    }

    /**
     * These three getters read CalendarStore.selection and return 0 until a selection has been
     * loaded.
     */
    fun getPeriodYear() = CalendarStore.selection?.periodDays ?: 0

    fun getPeriodMonth() = CalendarStore.selection?.maxPostYear ?: 0

    fun getPeriodDay() = CalendarStore.selection?.maxPreYear ?: 0

    fun getDayOfWeekLabel(date: LocalDate?): String {
        // Returns the short weekday name in Korean, or an empty string when the date is null.
        return date?.dayOfWeek?.getDisplayName(TextStyle.SHORT, Locale.KOREA) ?: ""
    }

    /** 유효한 기록의 시작일 전후 15일 안에 있는 날인지 여부 */
    fun isNearPeriod(item: CalendarItem): Boolean {
        // A cell without a date gives null here, so the check is false for every start date.
        val targetDate = item.day?.date

        // Only records whose isEffective is exactly true count, and the answer is false when there
        // is no selection or no list.
        val periodStartDates = CalendarStore.selection?.periodDaysList
            ?.filter { data -> data.isEffective == true }
            ?.map { data -> data.periodStartDate }
            ?: return false

        periodStartDates.forEach { startDate ->
            val start = DateConverter.toLocalDate(startDate)

            // Each start date gets a window of 15 days on both sides, checked as two ranges, so a
            // target 20 days from every start is outside them all. Whether the range ends count
            // depends on CalendarDateUtils.isWithinRange.
            val end = start.plusDays(15L)
            val prev = start.minusDays(15L)

            val isPreEnd = targetDate?.let { CalendarDateUtils.isWithinRange(it, start, end) } ?: false
            val isPrePeriod = targetDate?.let { CalendarDateUtils.isWithinRange(it, prev, start) } ?: false

            // The loop stops at the first start date whose window holds the target.
            if (isPreEnd || isPrePeriod) return true
        }

        return false
    }

    fun loadPeriodData() {
        viewModelScope.launch {
            // Each emission first sets Loading. collectLatest cancels the handling of an older
            // emission when a newer one arrives while the older one still waits on alerts.
            getDortaLorCalendarDataUseCase.observeCalendar()
                .onEach { mutableUiState.update { UiState.Loading } }
                .collectLatest { result ->
                    when (result) {
                        is ApiResult.SuccessResult -> {
                            val (selection, calendarDays) = result.data
                            // CalendarStore is written before alerts are fetched, so lookups see
                            // the new cells even if the alerts call then fails and uiState shows
                            // Error.
                            CalendarStore.selection = selection
                            CalendarStore.items = buildMonthCells(calendarDays)

                            try {
                                val response = dortaLorRepository.observeAlerts().first()

                                when (response) {
                                    is ApiResult.SuccessResult -> {
                                        // Flags are set on the stored cells before that same list
                                        // is published.
                                        applyPeriodFlags(response.data)
                                        mutableUiState.update { UiState.Success(CalendarStore.items) }
                                    }

                                    is ApiResult.ErrorResult ->
                                        mutableUiState.update { UiState.Error(response.throwable) }
                                }
                            } catch (e: Exception) {
                                mutableUiState.update { UiState.Error(e) }
                            }
                        }
                        is ApiResult.ErrorResult ->
                            mutableUiState.update { UiState.Error(result.throwable) }
                    }
                }
        }
    }

    fun updatePeriodDays(periodDays: List<LocalDate>) {
        viewModelScope.launch {
            // Follows the same Loading-then-result pattern as loadPeriodData, but reports through
            // personalState.
            setDortaLorPeriodDataUseCase.loadCalendar(periodDays)
                .onEach { mutablePersonalState.update { UiState.Loading } }
                .collectLatest { response ->
                    when (response) {
                        is ApiResult.SuccessResult -> {
                            val (selectionResult, generatedCalendar) = response.data
                            CalendarStore.selection = selectionResult
                            val newItems = buildMonthCells(generatedCalendar)

                            // The existing cell objects are kept and only their day is swapped,
                            // matched by position, while the layout is the same. Another year
                            // range gives another layout: the grid is then given the new cells.
                            if (newItems.map { it.javaClass } == CalendarStore.items.map { it.javaClass }) {
                                // Equal class lists also mean equal sizes, so newItems[index] is
                                // always in range. uiState is not emitted again on this path;
                                // observers of the list published earlier see the swapped days in
                                // place.
                                CalendarStore.items.forEachIndexed { index, item ->
                                    item.day = newItems[index].day
                                }
                            } else {
                                CalendarStore.items = newItems
                                mutableUiState.update { UiState.Success(newItems) }
                            }

                            try {
                                // Alerts are read again so the dots match the new cells. If this
                                // fails, the cells stay replaced but personalState reports Error.
                                val alerts = dortaLorRepository.observeAlerts().first()
                                when (alerts) {
                                    is ApiResult.SuccessResult -> {
                                        applyPeriodFlags(alerts.data)
                                        mutablePersonalState.update { UiState.Success(true) }
                                    }

                                    is ApiResult.ErrorResult ->
                                        mutablePersonalState.update { UiState.Error(alerts.throwable) }
                                }
                            } catch (e: Exception) {
                                mutablePersonalState.update { UiState.Error(e) }
                            }
                        }
                        is ApiResult.ErrorResult -> {
                            response.throwable
                            mutablePersonalState.update { UiState.Error(response.throwable) }
                        }
                    }
                }
        }
    }

    fun recordDayState(
        recordDate: LocalDate,
        isLoveDayDot: Boolean,
        isSymptomDot: Boolean
    ) {
        launchSafely(viewModelScope) {
            // No event is emitted when the date has no cell in the current grid.
            val target = findDay(recordDate) ?: return@launchSafely
            mutableRecordEvents.emit(Triple(target, isLoveDayDot, isSymptomDot))
        }
    }

    fun logEvent(event: BaseTrackingEvent) =
        launchSafely(viewModelScope) {
            // Collecting the returned flow is what runs the call, and its values are discarded.
            loggingRepository.fetchWithParams(
                event.eventName,
                event.params,
                event.url ?: "",
                event.logChannel
            ).collect()
        }
}
