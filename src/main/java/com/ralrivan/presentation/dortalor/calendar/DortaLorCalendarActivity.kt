/*
 * onCreate builds the screen by hand: the binding, a seven-column grid adapter and the click
 * listeners. It then starts observe before asking the view model to load the period data. observe
 * collects four view-model streams while the screen is at least STARTED: the calendar list, the
 * save result, per-day record changes and an edit-mode signal. Only the first successful list
 * positions the grid from the intent extras. viewModel.propertyRegistry holds the date whose month
 * the title shows; scrollTo and scrolling write it, and the month picker reads it.
 */
package com.ralrivan.presentation.dortalor.calendar

import accessibility.AccessibilityHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cycle.PeriodType
import app.databinding.ContentScreenBinding
import app.databinding.ContentScreenBindingImpl
import app.resourceids.SnackbarHelper
import app.util2.launchSafely
import calendar.ui.CalendarAdapter
import calendar.ui.CalendarStore
import calendar.ui.CalendarSymptomSheet
import calendar.ui.DortaLorCalendarViewModel
import calendaritems.CalendarDay
import calendaritems.CalendarItem
import com.ralrivan.R
import com.ralrivan.presentation.dortalor.calendar.guide.DortaLorCalendarGuideActivity
import com.ralrivan.presentation.dortalor.calendar.view.DortaLorCalendarBottomSheet
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.launch
import statusbar.UiState

/**
 * The period calendar: a month grid of the years the server's period data spans, with real and
 * expected periods, PMS, fertile and ovulation marks and the symptom / love-day dots. Tapping a day
 * loads its record into the bottom sheet; the edit mode marks or unmarks real period days and saves
 * them; the title opens the year / month picker.
 */
class DortaLorCalendarActivity : DortaLorCalendarBase(), DortaLorCalendarBottomSheet.DatePickedListener {

    /**
     * onCreate reads this field when it builds the adapter and the bottom sheet, so it must be
     * injected before then.
     */
    @Inject
    lateinit var accessibilityHelper: AccessibilityHelper

    private val viewModel: DortaLorCalendarViewModel by viewModels()
    private lateinit var binding: ContentScreenBinding
    private lateinit var adapter: CalendarAdapter
    private lateinit var layoutManager: GridLayoutManager
    /**
     * This guards the one-time positioning from the intent, so later lists, for example after
     * saving, do not make the grid jump.
     */
    private var firstLoad = true

    companion object {
        private const val EXTRA_IS_EDIT = "IS_EDIT"
        private const val EXTRA_ENTRY_SOURCE = "ENTRY_SOURCE"
        /**
         * LocalDate.parse reads this value; a missing or unparseable value falls back to today.
         */
        private const val EXTRA_DATE = "DATE"

        /** Opens the calendar, in period edit mode when [isEdit]; [entry] names where it was opened from. */
        fun startWithEntry(context: Context, isEdit: Boolean = false, entry: String? = null) {
            context.startActivity(
                Intent(context, DortaLorCalendarActivity::class.java)
                    .putExtra(EXTRA_IS_EDIT, isEdit)
                    .putExtra(EXTRA_ENTRY_SOURCE, entry)
            )
        }

        /** Opens the calendar on [value] (yyyy-MM-dd), or on today. */
        fun startWithDate(context: Context, value: String? = null) {
            context.startActivity(Intent(context, DortaLorCalendarActivity::class.java).putExtra(EXTRA_DATE, value))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent, and the binding is made directly from that root
        // with an empty DataBindingComponent; setContentView then shows the same root.
        val root = layoutInflater.inflate(R.layout.activity_dortalor_calendar, null)
        binding = ContentScreenBindingImpl(object : DataBindingComponent {}, root)
        setContentView(root)
        binding.setViewModel(viewModel)
        // Layout expressions bound to viewModel follow this activity's lifecycle.
        binding.lifecycleOwner = this

        adapter = CalendarAdapter(this, accessibilityHelper)
        adapter.onItemClick = ::onDayClicked
        // Seven columns give one cell per weekday.
        layoutManager = GridLayoutManager(this, 7)
        binding.itemList.layoutManager = layoutManager
        binding.itemList.adapter = adapter
        // The title's month is recomputed on every scroll step.
        binding.itemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = showVisibleMonth()
        })

        CalendarSymptomSheet(this, binding.toolbarLayout, viewModel)
        accessibilityHelper.setupBottomSheet(binding)

        binding.closeImage.setOnClickListener { finish() }
        root.findViewById<View>(R.id.calendarInfoImage)!!.setOnClickListener {
            startActivity(Intent(this, DortaLorCalendarGuideActivity::class.java))
        }
        // The back image returns the grid to today's month.
        binding.backImage.setOnClickListener { scrollTo(LocalDate.now()) }
        binding.appName.setOnClickListener { openMonthPicker() }
        binding.countText.setOnClickListener { setEditMode(true) }
        // Save: the adapter's dates marked as real are sent to the view model. The result comes
        // back through personalState.
        binding.emptyText.setOnClickListener { viewModel.updatePeriodDays(adapter.getRealDates()) }
        // Cancel: edit mode ends, and the data is loaded again, so the grid is rebuilt from the
        // view model.
        binding.noticeText.setOnClickListener {
            setEditMode(false)
            viewModel.loadPeriodData()
        }

        observe()
        viewModel.loadPeriodData()
    }

    private fun observe() {
        lifecycleScope.launch {
            // These collectors run only while the screen is STARTED; they are cancelled at STOP
            // and restarted at the next START.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely { viewModel.uiState.collect(::onCalendarState) }
                launchSafely {
                    // A Success means the edited period days were saved, and an Error shows the
                    // snackbar; loading and other states are ignored.
                    viewModel.personalState.collect { state ->
                        when (state) {
                            is UiState.Success -> onPeriodsSaved()
                            is UiState.Error -> showError()
                            else -> Unit
                        }
                    }
                }
                launchSafely {
                    // Each event is a triple (day, isLoveDay, hasSymptom). Only that day's flags
                    // are written, and only its cell is redrawn.
                    viewModel.recordEvents.collect { (day, isLoveDay, hasSymptom) ->
                        day.isLoveDay = isLoveDay
                        day.hasSymptom = hasSymptom
                        adapter.refreshItem(day)
                    }
                }
                // Any emission puts the grid back into edit mode; the emitted value itself is not
                // used.
                launchSafely { viewModel.toastEvents.collect { setEditMode(true) } }
            }
        }
    }

    private fun onCalendarState(state: UiState<ArrayList<CalendarItem>>) {
        when (state) {
            is UiState.Success -> {
                // A fresh copy of the list is submitted. The trailing block runs once the adapter
                // has taken the list, so the positions that scrollTo needs exist.
                adapter.submitList(ArrayList(state.value)) {
                    if (!firstLoad) return@submitList
                    firstLoad = false
                    val date = intent.getStringExtra(EXTRA_DATE)?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: LocalDate.now()
                    scrollTo(date)
                    // This opens the start day as a normal tap (isSelectionMode false), so its
                    // record loads into the bottom sheet. If findDay finds no day, nothing is
                    // selected.
                    viewModel.findDay(date)?.let { onDayClicked(it, false) }
                    // Edit mode is applied after the selection, so an edit-mode launch still shows
                    // the start day's record.
                    if (intent.getBooleanExtra(EXTRA_IS_EDIT, false)) setEditMode(true)
                }
            }
            is UiState.Error -> showError()
            else -> Unit
        }
    }

    private fun onDayClicked(item: CalendarItem, isSelectionMode: Boolean) {
        // Cells that are not a CalendarDay, or a CalendarDay without a day, ignore taps.
        val calendarDay = item as? CalendarDay ?: return
        val day = calendarDay.day ?: return
        if (isSelectionMode) {
            // Edit mode: a past or current day is marked as a real period day, or unmarked.
            if (day.date.isAfter(LocalDate.now())) return
            // A REAL day becomes unmarked, and any other day, including an expected one, becomes
            // REAL. Nothing is saved until the save button sends adapter.getRealDates().
            day.periodType = if (day.periodType == PeriodType.REAL) null else PeriodType.REAL
            adapter.refreshItem(calendarDay)
            return
        }
        // Only one day is selected at a time: the old selection is cleared first.
        adapter.clearSelection()
        adapter.selectItem(calendarDay)
        viewModel.onDayClicked(calendarDay)
        // Accessibility focus moves to the bottom sheet that now shows the day.
        accessibilityHelper.setupBottomSheetFocus(binding)
    }

    private fun setEditMode(enabled: Boolean) {
        adapter.isSelectionEnabled = enabled
        // Every cell is rebound, so each one picks up the new selection mode.
        adapter.notifyDataSetChanged()
        // In edit mode the count button hides, and the save and cancel buttons appear; leaving
        // edit mode reverses this.
        binding.countText.visibility = if (enabled) View.GONE else View.VISIBLE
        binding.emptyText.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.noticeText.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** Saved: the grid shows the new projection; the personal widget's data is fetched again. */
    private fun onPeriodsSaved() {
        setEditMode(false)
        // The fetch runs in lifecycleScope, not tied to STARTED, so it still runs if the screen
        // stops.
        lifecycleScope.launchSafely { viewModel.fetchPersonalWidget() }
    }

    private fun showError() {
        SnackbarHelper(binding.root, getString(R.string.common_error_message), 2000).show()
    }

    private fun scrollTo(date: LocalDate) {
        // A negative index, meaning a date outside the loaded years, skips the scroll, but the
        // title still moves to that date.
        val index = viewModel.indexOfDay(date)
        if (index >= 0) layoutManager.scrollToPositionWithOffset(index, 0)
        viewModel.propertyRegistry.set(date)
    }

    /** The title follows the month of the first day cell in view. */
    private fun showVisibleMonth() {
        // This returns -1 when nothing is laid out yet; coerceAtLeast(0) then starts the search at
        // the first item.
        val first = layoutManager.findFirstVisibleItemPosition()
        // Header or blank cells without a date are skipped, so the title uses the first real day
        // at or after the top of the view.
        val date = CalendarStore.items.drop(first.coerceAtLeast(0)).firstNotNullOfOrNull { it.day?.date } ?: return
        // The dates are compared by their first of month, so scrolling within one month leaves the
        // registry alone. For example, if the registry holds the 10th and the first visible day is
        // the 3rd of the same month, both become the 1st and nothing is written.
        if (viewModel.propertyRegistry.get()?.withDayOfMonth(1) != date.withDayOfMonth(1)) viewModel.propertyRegistry.set(date)
    }

    private fun openMonthPicker() {
        // Without CalendarStore.selection the year range is unknown, so tapping the title does
        // nothing.
        val selection = CalendarStore.selection ?: return
        DortaLorCalendarBottomSheet.newInstance(
            selection.maxPreYear,
            selection.maxPostYear,
            viewModel.propertyRegistry.get() ?: LocalDate.now()
        ).show(supportFragmentManager, "DortaLorCalendarBottomSheet")
    }

    /**
     * The grid scrolls to the picked month's first day. LocalDate.of accepts months 1 to 12 only
     * and throws DateTimeException outside that range.
     */
    override fun onDatePicked(year: Int, month: Int) = scrollTo(LocalDate.of(year, month, 1))

    /**
     * Cancelling the picker leaves the grid and the title where they are.
     */
    override fun onCancel() = Unit
}
