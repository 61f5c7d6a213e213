/*
 * Holds the state of a month-grid calendar screen and turns calendar day lists into a flat list of
 * grid cells for a seven-column layout. The grid comes from either the calendar-data use case
 * (loadDortaLorData) or the period-save use case (savePeriodDays). Both store the result in
 * calendarData and calendarItems. The index and lookup helpers then read that shared list, so they
 * need one of those loads to have finished first. Day selection, period lookups, loading signals
 * and logging results go out through separate StateFlows and SharedFlows, each exposed read-only
 * through a getter.
 */
package com.ralrivan.presentation.dortalor.calendar

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import config.WebUrlPolicy
import event.CalendarGuideEvent
import exception.PeriodSaveException
import item.BlankCalendarItem
import item.CalendarDayItem
import item.CalendarItem
import item.EmptyCalendarItem
import model.CalendarData
import model.CalendarDay
import model.DayType
import app.cycle.PeriodData
import analytics.store.ReportingApi
import repository.UserRepository
import repository.WCareRepository
import uistate.CalendarUiState
import usecase.GetCalendarDataUseCase
import usecase.GetCalendarDayInfoUseCase
import usecase.SetPeriodDataUseCase
import app.util.DateConverter
import util.DateUtil
import app.util2.launchSafely
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CalendarViewModel(
    private val getDortaLorCalendarDataUseCase: GetCalendarDataUseCase,
    private val getDortaLorCalendarDayInfoUseCase: GetCalendarDayInfoUseCase,
    private val setDortaLorPeriodDataUseCase: SetPeriodDataUseCase,
    private val userRepository: UserRepository,
    private val dortaLorRepository: WCareRepository,
    private val loggingRepository: ReportingApi
) : BaseViewModel() {

    /**
     * Each state is kept in a private mutable flow with a read-only view, so only this class can
     * write to it; the StateFlows start at Initial.
     */
    private val loadState = MutableStateFlow<CalendarUiState>(CalendarUiState.Initial)
    private val _loadState: StateFlow<CalendarUiState> = loadState
    val loadStateFlow get() = _loadState
    private val uiState = MutableStateFlow<CalendarUiState>(CalendarUiState.Initial)
    private val _uiState: StateFlow<CalendarUiState> = uiState
    val uiStateFlow get() = _uiState
    /**
     * These SharedFlows have no replay or buffer, so an emit made while nothing is collecting is
     * lost rather than delivered later.
     */
    private val scrollEvents = MutableSharedFlow<CalendarUiState>()
    private val _scrollEvent: SharedFlow<CalendarUiState> = scrollEvents
    val scrollEventFlow get() = _scrollEvent
    private val periodDaysEvents = MutableSharedFlow<CalendarUiState>()
    private val _periodDaysEvent: SharedFlow<CalendarUiState> = periodDaysEvents
    val periodDaysEventFlow get() = _periodDaysEvent
    private val displayState = MutableStateFlow<CalendarUiState>(CalendarUiState.Initial)
    private val _displayState: StateFlow<CalendarUiState> = displayState

    val displayStateSource get() = _displayState
    /**
     * Starts as false and keeps the repository flow running for one second after the last
     * collector leaves.
     */
    val dortaLorDataFlow = dortaLorRepository.observeEnabled()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(1000), false)

    /**
     * The flat grid in display order; positions returned by getTodayPosition and indexOfDate are
     * indices into this list.
     */
    var calendarItems = arrayListOf<CalendarItem>()
    private var selectedPeriod: PeriodData? = null
    private var selectedDate: LocalDate? = null

    private var realDaySelected = false
    val isRealDaySelected get() = realDaySelected

    private var calendarReady = false
    fun setCalendarReady(ready: Boolean) { calendarReady = ready }
    val isCalendarReady get() = calendarReady

    var selectedPeriodValue: PeriodData?
        get() = selectedPeriod
        set(value) { selectedPeriod = value }
    val selectedDateValue get() = selectedDate

    private var calendarData: CalendarData? = null
    /**
     * Each of these reads 0 until a load has set calendarData.
     */
    val calendarYear get() = calendarData?.year ?: 0
    val calendarMonth get() = calendarData?.month ?: 0
    val calendarDay get() = calendarData?.day ?: 0

    val bindingSelectedDate = ObservableField<CalendarDayItem?>()

    /**
     * Builds the grid from the days in order. Day 1 of each month adds a seven-cell header row,
     * followed by blanks up to its column. The month's last day adds blanks to close its row. For
     * a month starting on Wednesday (value 3), the offset is 4: the header gets 3 empty cells, the
     * dated header cell and 3 more, then 3 blanks put day 1 in column 3.
     */
    private fun buildCalendarItems(items: ArrayList<CalendarDay>): ArrayList<CalendarItem> {
        val calendarItems = arrayListOf<CalendarItem>()
        items.forEach {
            // Sunday gives 1 and Monday to Saturday give 2 to 7, so offset minus one is the
            // zero-based column with Sunday first.
            val firstDayOffset = firstDayOffsetForFullCalendar(it.date.dayOfWeek.value)

            // 1일에는 왼쪽 오프셋(빈 타일 + 공백)을 적용하고,
            // 말일 이후에는 오른쪽 오프셋을 적용한다.
            if (it.date.dayOfMonth == 1) {
                // 빈 타일 채움: 앞쪽(첫 주) 정렬
                repeat(firstDayOffset - 1) {
                    calendarItems.add(EmptyCalendarItem())
                }
                // 1일 자체
                calendarItems.add(EmptyCalendarItem(it))
                // 첫 주 나머지 빈 셀(1일 이후만)
                repeat(7 - firstDayOffset) {
                    calendarItems.add(EmptyCalendarItem())
                }
                // 날짜 그리드에서 1일 앞 열만큼 공백
                repeat(firstDayOffset - 1) {
                    calendarItems.add(BlankCalendarItem())
                }
            }

            // 날짜 추가(모든 날짜에 대해)
            calendarItems.add(CalendarDayItem(it))

            // 말일 판단 → 말일 이후 남은 열을 공백으로 채움
            val lastDate = java.time.YearMonth.of(it.date.year, it.date.month).atEndOfMonth()
            // True only on the month's last day, so the closing blanks are added once per month.
            val isLastWeek = it.date.dayOfMonth == lastDate.dayOfMonth
            if (isLastWeek) {
                // A last day on Saturday (offset 7) adds no blanks, and a last day on Sunday
                // (offset 1) adds six.
                repeat(7 - firstDayOffset) {
                    calendarItems.add(BlankCalendarItem())
                }
            }
        }

        return calendarItems
    }

    /**
     * 요일별 열 오프셋. 일요일은 오프셋 없음.
     * @param dow Java DayOfWeek.value (월요일=1 ... 일요일=7)
     * @return 빈 타일/공백 오프셋 (월=2 .. 토=7, 일=1)
     */
    private fun firstDayOffsetForFullCalendar(dow: Int): Int {
        // 일요일은 1, 그 외는 2~7
        return if (dow % 7 == 0) 1 else ((dow % 7) + 1)
    }

    /**
     * Each emission from the repository becomes a Success on periodDaysEvents; errors are absorbed
     * by the empty catch, so no Failure is sent.
     */
    fun loadCalendarData() {
        launchSafely(viewModelScope) {
            dortaLorRepository.getPeriodDays()
                .catch { }
                .collect {
                    periodDaysEvents.emit(CalendarUiState.Success(it))
                }
        }
    }

    /**
     * Items with no day are ignored; every value the day-info flow emits replaces uiState.
     */
    fun onCalendarItemClick(calendarItem: CalendarItem) {
        calendarItem.day?.let { calendarDay ->
            viewModelScope.launch {
                getDortaLorCalendarDayInfoUseCase.getDayInfo(calendarDay.date)
                    .collect {
                        uiState.value = CalendarUiState.Success(it)
                    }
            }
        }
    }

    /**
     * A day counts as near when DateUtil.isEqualRangeDay matches it within the 15 days after or
     * the 15 days before any entry whose checked flag is true. It returns false when no data is
     * loaded or the item has no date.
     */
    fun isNearHoliday(item: CalendarItem): Boolean {
        val calendarDay = item.day?.date
        val holidays = calendarData?.entries?.filter { it.checked == true }?.map { it.date }

        if (calendarDay == null || holidays == null) { return false }

        return holidays.any {
            val date = DateConverter.toLocalDate(it)
            val dataMinus = date.minusDays(15)
            val dataPlus = date.plusDays(15)
            return@any DateUtil.isEqualRangeDay(calendarDay, date, dataPlus) ||
                DateUtil.isEqualRangeDay(calendarDay, dataMinus, date)
        }
    }

    /**
     * The selected date and the REAL flag are set before the lookup starts, so they change even if
     * the lookup fails.
     */
    fun onDaySelected(day: CalendarDay) {
        selectedDate = day.date
        realDaySelected = day.type == DayType.REAL
        launchSafely(viewModelScope) {
            // The ISO date with the dashes removed gives an eight-digit yyyyMMdd key.
            dortaLorRepository.getPeriod(day.date.toString().replace("-", ""))
                .onStart { scrollEvents.emit(CalendarUiState.Loading) }
                .catch { scrollEvents.emit(CalendarUiState.Failure(it)) }
                .collect {
                    // The period is stored before the Success is emitted, so collectors of
                    // scrollEventFlow can read selectedPeriodValue at once.
                    selectedPeriodValue = it
                    scrollEvents.emit(CalendarUiState.Success(it))
                }
        }
    }

    /**
     * A null date yields an empty string; otherwise it is the short Korean weekday name.
     */
    fun getDayOfWeekLabel(date: LocalDate?): String {
        return date?.dayOfWeek?.getDisplayName(TextStyle.SHORT, Locale.KOREA).orEmpty()
    }

    fun getTodayItem(): CalendarDayItem? = findItemByDate(LocalDate.now())

    /**
     * Finds the dated header cell for the current month's first day and adds one row. Day 1 sits
     * in the same column of the next row after the header, so the result is the index of that
     * month's day-1 cell.
     */
    fun getTodayPosition(): Int {
        // 이번 달 1일이 든 헤더 항목 기준으로 한 주(7칸) 뒤 위치
        val emptyTileOffset = 7
        val today = calendarItems.filterIsInstance<EmptyCalendarItem>()
            .find { it.day?.date?.let { date -> DateUtil.isCurrentMonth(date) } == true }
            ?.let { calendarItems.indexOf(it) }
            ?: -1
        // A header cell at index 38 gives 45, where day 1 follows the header's remaining cells and
        // its leading blanks.
        return emptyTileOffset + today
    }

    /**
     * Only CalendarDayItem cells match, so a header cell holding the same date is never returned.
     */
    fun findItemByDate(date: LocalDate?): CalendarDayItem? =
        calendarItems
            .filterIsInstance<CalendarDayItem>()
            .firstOrNull { it.day?.date?.isEqual(date) == true }

    /**
     * Returns -1 when the date has no day cell in the current grid.
     */
    fun indexOfDate(date: LocalDate): Int {
        return findItemByDate(date)?.let { calendarItems.indexOf(it) } ?: -1
    }

    /**
     * The list is rebuilt from the saved result. Failures are reported as PeriodSaveException
     * whatever the cause.
     */
    fun savePeriodDays(periodDays: List<Date>) {
        viewModelScope.launch {
            setDortaLorPeriodDataUseCase.setPeriodDays(periodDays)
                .onStart { displayState.value = CalendarUiState.Loading }
                .catch { displayState.value = CalendarUiState.Failure(PeriodSaveException()) }
                .collect {
                    calendarData = it.first
                    val items = buildCalendarItems(it.second)
                    // The day is copied into the existing items by index, so the list instance and
                    // item objects stay the same while the layout is; another year range gives
                    // another layout, and the rebuilt list replaces calendarItems.
                    if (items.map { it.javaClass } == calendarItems.map { it.javaClass }) {
                        calendarItems.forEachIndexed { index, calendarItems ->
                            calendarItems.day = items[index].day
                        }
                    } else {
                        calendarItems = items
                    }
                    // Success carries the current calendarItems, which is either the patched
                    // original list or the new one.
                    displayState.value = CalendarUiState.Success(calendarItems)
                }
        }
    }

    /**
     * pageName falls back to an empty string; collect() is what runs the logging flow.
     */
    fun logEvent(event: CalendarGuideEvent): Job =
        launchSafely(viewModelScope) {
            loggingRepository.logEvent(
                event.name,
                event.params,
                event.pageName ?: "",
                event.type
            ).collect()
        }

    /**
     * Edit mode only picks a different URL path, category and screen name; action and label pass
     * through unchanged.
     */
    fun trackAction(
        action: String,
        label: String,
        isEditMode: Boolean
    ) {
        val (url, category, name) =
            if (isEditMode) {
                Triple("${WebUrlPolicy.getBaseUrl()}/m/mtn/dortalor/calender_edit", "WCARE캘린더편집", "캘린더편집모드")
            } else {
                Triple(
                    "${WebUrlPolicy.getBaseUrl()}/m/mtn/dortalor/calender_basic",
                    "WCARE캘린더기본",
                    "캘린더기본모드"
                )
            }

        userRepository.logAction(category, action, label, name, url)
    }

    /**
     * Loading signals carry only true from this class.
     */
    private val loadingEvents = MutableSharedFlow<Boolean>()
    private val _loadingEvent: SharedFlow<Boolean> = loadingEvents
    val loadingEventFlow get() = _loadingEvent

    fun showLoading(): Job =
        launchSafely(viewModelScope) {
            loadingEvents.emit(true)
        }

    fun clearSelection() {
        viewModelScope.launch {
            // The returned flow is collected so the setEnabled(false) call actually runs.
            dortaLorRepository.setEnabled(false)
                .collect()
        }
    }

    /**
     * Unlike savePeriodDays, this always replaces calendarItems with a newly built list.
     */
    fun loadDortaLorData() {
        viewModelScope.launch {
            getDortaLorCalendarDataUseCase.getCalendarData()
                .onStart { loadState.value = CalendarUiState.Loading }
                .catch { loadState.value = CalendarUiState.Failure(it) }
                .collect {
                    calendarData = it.first
                    calendarItems = buildCalendarItems(it.second)
                    loadState.value = CalendarUiState.Success(calendarItems)
                }
        }
    }
}
