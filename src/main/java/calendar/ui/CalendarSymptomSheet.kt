/*
 * Draws the calendar screen's bottom sheet for the selected day from the ViewModel's day-click
 * states, and opens the symptom editor when one of its record areas is tapped. Each state emission
 * rebinds the date header, the day labels and either the recorded-symptom summary or the
 * empty-record prompt, then sets the sheet to expanded. The editor's result comes back through an
 * activity-result launcher, which updates the cached SymptomInfo, rebinds the summary and reports
 * the day's dot flags to the ViewModel. The cached SymptomInfo is shared by the state collector,
 * the result callback and the editor launch. Construction must happen before the activity reaches
 * STARTED, because the launcher is registered during property initialization.
 */
package calendar.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.R
import app.analytics.dortalor.SymptomClickEvent
import app.analytics.dortalor.SymptomInputEvent
import app.util2.launchSafely
import app.cycle.DayInfo
import app.cycle.PeriodType
import app.cycle.SymptomInfo
import app.cycle.SymptomType
import app.databinding.LottieLayoutBinding
import app.resourceids.DebouncedClickListener
import app.resourceids.setOnDebouncedClickListener
import app.util.CalendarDateUtils
import device.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ralrivan.presentation.dortalor.calendar.symptom.DortaLorSymptomActivity
import java.time.LocalDate
import kotlinx.coroutines.flow.collectLatest
import statusbar.UiState

/**
 * 하단 증상기록 시트의 뷰 로직만 담당하는 클래스.
 *
 * 이 클래스는 데이터를 직접 로드하지 않습니다.
 * 상태는 DortaLorCalendarViewModel에서 관리하며, 이 클래스는 ViewModel의 상태를
 * 그리는 역할만 합니다.
 */
class CalendarSymptomSheet(
    private val activity: AppCompatActivity,
    private val binding: LottieLayoutBinding,
    private val viewModel: DortaLorCalendarViewModel
) {

    /**
     * BottomSheetBehavior.from throws unless frameContainer's layout params carry a
     * BottomSheetBehavior, so the container must be a bottom sheet inside a CoordinatorLayout.
     */
    private val sheetBehavior = BottomSheetBehavior.from(binding.frameContainer)
    /**
     * Latest SymptomInfo for the selected day, or null before the first Success state; it is sent
     * to the editor and sized for analytics.
     */
    private var symptomInfo: SymptomInfo? = null

    // 증상 결과 처리 launcher
    private val symptomResultLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            // Cancellation or any result code other than RESULT_OK leaves the sheet and the cache
            // as they were.
            return@registerForActivityResult
        }

        val resultData = result.data ?: return@registerForActivityResult
        // API 33 and later use the typed getSerializableExtra; older versions cast with as?, so a
        // missing or wrongly typed extra becomes null and the callback returns early.
        val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            resultData.getSerializableExtra("SYMPTOM_INFO", SymptomInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            resultData.getSerializableExtra("SYMPTOM_INFO") as? SymptomInfo
        } ?: return@registerForActivityResult

        // 성공 처리
        symptomInfo = info
        // isAnimationNeeded keeps its default of false here, so an empty record after editing
        // shows the static image rather than the Lottie animation.
        bindSymptomRecord(info)

        // The symptom dot counts only period-record and condition items, not love-day items; for
        // example, empty period and condition lists with isLoveDay true give isSymptomDot false
        // and isLoveDayDot true.
        viewModel.recordDayState(
            viewModel.selectedDate,
            isSymptomDot = info.periodRecordDrawerSymptom.isNotEmpty() || info.conditionDrawerSymptom.isNotEmpty(),
            isLoveDayDot = info.isLoveDay
        )
    }

    // 주요 증상 바인딩
    private fun bindRecordSummary(symptomInfo: SymptomInfo) {
        // joinToString turns an empty list into an empty string, which hides that drawer's group
        // below; ["a", "b"] becomes "a, b".
        val periodRecordDrawerSymptom = symptomInfo.periodRecordDrawerSymptom.joinToString(", ")
        val conditionDrawerSymptom = symptomInfo.conditionDrawerSymptom.joinToString(", ")
        val loveDayDrawerSymptom = symptomInfo.loveDayDrawerSymptom.joinToString(", ")

        // "생리 기록" 드로어
        binding.periodRecordGroup.visibility =
            if (periodRecordDrawerSymptom.isNotEmpty()) VISIBLE else GONE
        binding.textDetail.text = periodRecordDrawerSymptom

        // "컨디션 체크" 드로어
        binding.conditionRecordGroup.visibility =
            if (conditionDrawerSymptom.isNotEmpty()) VISIBLE else GONE
        binding.textTitle.text = conditionDrawerSymptom

        // "러브데이" 드로어 (선택된 피임 항목이 있어도 표시)
        binding.loveDayRecordGroup.visibility =
            (loveDayDrawerSymptom.isNotEmpty() || symptomInfo.birthControlSymptom.count { it.isSymptom } != 0)
                .let { visible -> if (visible) VISIBLE else GONE }
        // The love-day group can be visible with empty text when only a birth-control item has
        // isSymptom set.
        binding.textNote.text = loveDayDrawerSymptom
    }

    // 헤더의 날짜/요일을 채움
    private fun bindDateHeader() {
        val date = viewModel.selectedDate

        // For March 5 the format receives 3, 5, the weekday label with "요일" appended, and "(오늘)"
        // only when the date equals LocalDate.now() in the system default zone.
        binding.textLabelTwo.text = activity.getString(
            R.string.calendar_bottom_sheet_today_label,
            date.monthValue,
            date.dayOfMonth,
            "${viewModel.getDayOfWeekLabel(date)}요일",
            if (date == LocalDate.now()) "(오늘)" else ""
        )
        // The record button is shown only when CalendarDateUtils.isValidDate returns false for the
        // selected date.
        binding.symptomRecordButton.visibility = if (!CalendarDateUtils.isValidDate(date)) VISIBLE else GONE
    }

    // 시트 사용자 액션
    private fun expandSheet() {
        // Sets the peek height before changing the state, so the collapsed sheet shows 53dp of
        // content.
        sheetBehavior.peekHeight = 53.dpToPx(activity)
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.imageFourth.apply {
            setImageResource(R.drawable.arrow_up)
            contentDescription = context.getString(
                R.string.calendar_bottom_sheet_handle_expand_description
            )
        }
    }

    /**
     * Leaves peekHeight as it is, so a later expandSheet call still collapses to the 53dp peek.
     */
    private fun collapseSheet() {
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding.imageFourth.apply {
            setImageResource(R.drawable.arrow_down)
            contentDescription = context.getString(R.string.calendar_bottom_sheet_handle_collapse_description)
        }
    }

    // 임신 상태 바인딩
    private fun bindDayState(record: DayInfo) {
        with (binding.textStatus3) {
            // A null possibility hides the label; the text below is still formatted, with an empty
            // possibility string.
            visibility = if (record.pregnancyPossibility != null) VISIBLE else GONE
            // The else branch covers null and any FertilityLevel other than the three listed, all
            // giving an empty string.
            val possibilityText = when (record.pregnancyPossibility) {
                app.cycle.FertilityLevel.HIGHEST -> context.getString(R.string.calendar_bottom_sheet_pregnancy_possibility_highest)
                app.cycle.FertilityLevel.HIGH -> context.getString(R.string.calendar_bottom_sheet_pregnancy_possibility_high)
                app.cycle.FertilityLevel.LOW -> context.getString(R.string.calendar_bottom_sheet_pregnancy_possibility_low)
                else -> ""
            }
            text = context.getString(R.string.calendar_bottom_sheet_pregnancy_label, possibilityText)
        }

        // 생리 예정 라벨 및 일수 차이 라벨
        with(binding.periodDayGap) {
            // The label is shown for any non-null periodType, but its text can be empty when the
            // type is not EXPECTED and dayGap is zero or less.
            visibility = if (record.day.periodType != null) VISIBLE else GONE
            // EXPECTED takes priority over the gap; otherwise a dayGap of 3 formats the gap label
            // with 3.
            text = if (record.day.periodType == PeriodType.EXPECTED) {
                context.getString(R.string.calendar_bottom_sheet_period_actual_expected_label)
            } else if (record.dayGap > 0) {
                context.getString(R.string.calendar_bottom_sheet_period_gap_label, record.dayGap)
            }else {
                ""
            }
        }

        // 가임라벨
        binding.fertility.visibility =
            if (record.day.fertilityInfo.first) VISIBLE else GONE

        // 배란라벨
        binding.ovulation.visibility =
            if (record.day.isOvulation) VISIBLE else GONE

        // pms 라벨
        binding.pms.visibility =
            if (record.day.pmsInfo.first) VISIBLE else GONE

        // Reads the visibilities assigned just above, so these assignments must stay before this
        // check or the row will use stale values.
        val hasVisibleDateRow = binding.periodDayGap.visibility == View.VISIBLE ||
                binding.fertility.visibility == View.VISIBLE ||
                binding.ovulation.visibility == View.VISIBLE ||
                binding.pms.visibility == View.VISIBLE

        // The whole label row collapses when none of its four labels is shown.
        binding.periodEventView.visibility =
            if (hasVisibleDateRow) View.VISIBLE else View.GONE
    }

    /**
     * Builds the accessibility text for each record area from the summary TextViews, so it must
     * run after bindRecordSummary; on the empty-record path those texts keep their previous
     * values.
     */
    private fun updateContentDescriptions() {
        binding.dividerClose.contentDescription =
            activity.getString(R.string.calendar_bottom_sheet_detail_summary_description, binding.textDetail.text)
        binding.dividerTop.contentDescription =
            activity.getString(R.string.calendar_bottom_sheet_header_badge_description, binding.textTitle.text)
        binding.dividerLower.contentDescription =
            activity.getString(R.string.calendar_bottom_sheet_option_label_description, binding.textNote.text)
    }

    // 증상기록 여부에 따른 UI 전환
    private fun bindSymptomRecord(symptomInfo: SymptomInfo, isAnimationNeeded: Boolean = false) {
        // isNotRecordSymptom is false when something is recorded, so this branch shows the
        // summary.
        if (!symptomInfo.isNotRecordSymptom) {
            // 증상이 기록된 경우에는 lottie 화면 숨기고, 기록된 내용 바인딩
            binding.groupBottom.visibility = VISIBLE
            binding.groupExtra.visibility = GONE
            // This line runs before bindRecordSummary, which assigns periodRecordGroup visibility
            // again.
            binding.periodRecordGroup.visibility = if (viewModel.isRealPeriod) VISIBLE else GONE
            bindRecordSummary(symptomInfo)

        } else {
            // 증상이 없을 경우에는 lottie 화면 보여주고, 기록된 내용 숨김
            binding.groupBottom.visibility = GONE
            binding.groupExtra.visibility = VISIBLE
            binding.textDate2.let {
                // An empty prompt title hides the title view instead of leaving a blank line.
                it.visibility = if (symptomInfo.recordPromptTitle.isNotEmpty()) VISIBLE else GONE
                it.text = symptomInfo.recordPromptTitle
            }

            // 상황에 맞춘 lottie 애니메이션 출력
            if (isAnimationNeeded && viewModel.isRealPeriod) {
                binding.imageAnimationHolder.visibility = GONE
                binding.lottieAnimation.visibility = VISIBLE
                binding.lottieAnimation.playAnimation()
            } else {
                binding.lottieAnimation.visibility = GONE
                binding.imageAnimationHolder.apply {
                    setImageResource(
                        if (viewModel.isRealPeriod) R.drawable.icon_period_no_record
                        else R.drawable.icon_calendar_no_record
                    )
                    visibility = VISIBLE
                }
            }
            // 기록된 증상이 없을 때 안내 텍스트
            binding.textDate1.text = symptomInfo.recordPromptMessage
        }

        // Runs on both paths so the record areas' descriptions follow each rebind.
        updateContentDescriptions()
    }

    // 부가 기능: 시트 토글 + 터치 핸들링
    private fun setupTouchListeners() {
        // 핸들 클릭 시 시트 토글
        binding.imageFourth.setOnClickListener {
            // A handle tap calls collapseSheet, which expands the sheet, when the sheet is
            // collapsed; in every other state it calls expandSheet, which collapses it to the peek
            // height.
            if (sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) collapseSheet()
            else expandSheet()
        }

        // Captured by the touch lambda, so the down position survives until the matching up event.
        var startY = 0f // pick-up y
        binding.frameContainer.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startY = event.y

                MotionEvent.ACTION_UP -> {
                    // For a drag from y=400 down to y=250, deltaY is 150, so collapseSheet runs; a
                    // drag from 250 to 400 gives -150 and runs expandSheet, and a zero delta
                    // changes nothing.
                    val deltaY = startY - event.y
                    if (deltaY > 0) collapseSheet() else if (deltaY < 0) expandSheet()
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            false
        }
    }

    // 내부 ViewModel 상태 구독 및 일괄 바인딩
    private fun observeViewModel() {
        activity.lifecycleScope.launchSafely {
            // Collection stops when the activity drops below STARTED and starts again on return,
            // so states are only bound while the views are visible.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    viewModel.dayClickEvents.collectLatest { state ->
                        bindDateHeader()

                        // The date header is rebound for every state; only Error and Success
                        // change the content groups, and any other state leaves them as they were.
                        when (state) {
                            is UiState.Error -> {
                                binding.groupDates.visibility = GONE
                                binding.textStatus3.visibility = GONE
                                binding.groupBottom.visibility = GONE
                                binding.groupExtra.visibility = GONE
                                binding.groupFooter.visibility = VISIBLE
                            }
                            is UiState.Success -> {
                                binding.groupFooter.visibility = GONE
                                binding.groupDates.visibility = VISIBLE
                                val result = state.value
                                val day = result.dayInfo
                                val record = result.symptomInfo
                                val realPeriodDay = result.isRealPeriod

                                // The cache is updated before binding so a tap right after this
                                // state sends the current record to the editor.
                                symptomInfo = record
                                bindDayState(day)
                                bindSymptomRecord(record, realPeriodDay)
                            }
                            else -> Unit
                        }
                        // Runs after every state, including Error, so each day selection leaves
                        // the sheet expanded with the down arrow.
                        collapseSheet()
                    }
                }
            }
        }
    }

    // 증상 편집 화면 오픈
    private fun openSymptomEditor(view: View) {
        // The date is read at click time, so the editor receives whichever day is selected when
        // the tap happens.
        val selectedDate = viewModel.selectedDate

        // 증상기록 편집 화면용 Intent 생성
        val intent = Intent(activity, DortaLorSymptomActivity::class.java).apply {
            // 선택된 날짜의 생리일 여부 전달
            putExtra("REAL_PERIOD_DAY", viewModel.isRealPeriod)
            // 선택된 날짜 전달
            putExtra("SYMPTOM_RECORD_DAY", selectedDate)
            // 증상기록 화면 진입 sourceName 전달
            putExtra("DORTALOR_SYMPTOM_ENTRY_SOURCE", "증상기록입력")
            // 기존 증상 정보가 있으면 함께 전달
            symptomInfo?.let { putExtra("SYMPTOM_INFO", it) }
        }

        // 클릭한 증상 영역에 맞는 증상 종류 전달 및 analytics 이벤트 전송
        when (view) {
            // Each summary area maps to its SymptomType code and an analytics category; when
            // matches the clicked view by object equality.
            binding.dividerClose -> {
                intent.putExtra(
                    "CLICK_SYMPTOM_TYPE", SymptomType.PERIOD_RECORD.code
                )
                // 이벤트 데이터
                val eventSymptomQuantity =
                    activity.getString(R.string.symptom_class_period_record)
                // Three recorded items give "3"; while symptomInfo is null the safe-call chain
                // gives null and toString produces "null".
                val eventClickSource = symptomInfo?.periodRecordDrawerSymptom?.size.toString()
                // 증상기록 입력 클릭 이벤트 전송
                viewModel.logEvent(
                    SymptomInputEvent(
                        symptomQuantity = eventSymptomQuantity,
                        clickSource = eventClickSource
                    )
                )
            }

            binding.dividerTop -> {
                intent.putExtra(
                    "CLICK_SYMPTOM_TYPE", SymptomType.CONDITION.code
                )
                // 이벤트 데이터
                val eventSymptomQuantity =
                    activity.getString(R.string.symptom_class_condition)
                val eventClickSource = symptomInfo?.conditionDrawerSymptom?.size.toString()
                // 증상기록 입력 클릭 이벤트 전송
                viewModel.logEvent(
                    SymptomInputEvent(
                        symptomQuantity = eventSymptomQuantity,
                        clickSource = eventClickSource
                    )
                )
            }

            binding.dividerLower -> {
                intent.putExtra(
                    "CLICK_SYMPTOM_TYPE", SymptomType.LOVE_DAY.code
                )
                // 이벤트 데이터
                val eventSymptomQuantity =
                    activity.getString(R.string.symptom_class_love_day)
                val eventClickSource = symptomInfo?.loveDayDrawerSymptom?.size.toString()
                // 증상기록 입력 클릭 이벤트 전송
                viewModel.logEvent(
                    SymptomInputEvent(
                        symptomQuantity = eventSymptomQuantity,
                        clickSource = eventClickSource
                    )
                )
            }


            // The record button sends an empty symptom type, and its click event is logged only
            // when symptomInfo is cached; spaces are removed from the chosen label text.
            binding.symptomRecordButton -> {
                intent.putExtra("CLICK_SYMPTOM_TYPE", "")
                val eventClickText = symptomInfo?.let { info ->
                    // 기록된 증상 여부에 따라 공백을 제거한 이벤트 텍스트 선택
                    if (!info.isNotRecordSymptom) {
                        activity.getString(R.string.symptom_input_entry_future_has_record)
                            .replace(" ", "")
                    } else {
                        activity.getString(R.string.symptom_input_entry_future_none_record)
                            .replace(" ", "")
                    }
                }
                // 증상기록 입력 클릭 이벤트 전송
                eventClickText?.let {
                    viewModel.logEvent(
                        SymptomClickEvent(
                            clickText = it
                        )
                    )
                }
            }
        }

        // 증상기록 화면으로 이동
        symptomResultLauncher.launch(intent)
    }

    // 디바운스 클릭 리스너
    private val clickListener = DebouncedClickListener(listener = ::openSymptomEditor)

    /**
     * clickListener is declared above this block, and Kotlin initializes in declaration order, so
     * it is non-null when the listeners are attached.
     */
    init {
        binding.dividerClose.setOnClickListener(clickListener)
        binding.dividerTop.setOnClickListener(clickListener)
        binding.dividerLower.setOnClickListener(clickListener)
        binding.symptomRecordButton.setOnClickListener(clickListener)

        // emit is a suspending call, so it is launched on the activity's lifecycle scope instead
        // of running directly in the click handler.
        binding.periodEditButton.setOnDebouncedClickListener {
            activity.lifecycleScope.launchSafely {
                viewModel.toastEvents.emit(true)
            }
        }

        setupTouchListeners()
        // Subscribing last means the listeners are already attached when the first state is bound.
        observeViewModel()
    }

}
