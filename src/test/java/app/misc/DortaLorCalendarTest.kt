/*
 * Exercises the period calendar use cases and view model against repositories faked with
 * java.lang.reflect.Proxy. Each fake checks the method name it is called with and answers a fixed
 * PeriodData built around a five-day period that began three days ago. The first test goes through
 * DortaLorCalendarUseCase2: it checks how picked dates are grouped before they are sent, the marks
 * on projected days, and the projected starts that are saved. The second asks
 * GetDortaLorCalendarDayInfoUseCase about single dates. The third drives DortaLorCalendarViewModel
 * on the main looper and checks the grid's year span.
 */
package app.misc

import app.cycle.FertilityLevel
import app.cycle.PeriodData
import app.cycle.PeriodDays
import app.cycle.PeriodType
import app.util.toDate
import calendar.ui.DortaLorCalendarViewModel
import calendaritems.CalendarDay
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.repository.DortalorRepository
import com.ralrivan.data.repository.HomeRepository
import java.lang.reflect.Proxy
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import statusbar.UiState

/**
 * The period calendar built from the server's PeriodData: recorded (REAL) days, projected
 * (EXPECTED) periods every cycle, PMS before each projected start, ovulation and the fertile
 * window around it (ovulation -14: fourteen days before the next start). Under Robolectric, as
 * the coroutines library looks for android.os.Build when a flow is cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class DortaLorCalendarTest {
    /**
     * Three days back, so today falls inside the recorded period; every date below is an offset
     * from this one, so the checks hold whatever today is.
     */
    private val start: LocalDate = LocalDate.now().minusDays(3)
    /**
     * 28-day cycle and 5 period days, with the fertile window from 5 days before ovulation to 1
     * after, and PMS over the 7 days before a start. Ovulation is 14 days before the next start.
     * The year bounds run from one year back to two ahead, and one recorded block covers start to
     * start+4.
     */
    private val period = PeriodData(
        cycle = 28, periodDays = 5, preFertility = 5, postFertility = 1, pms = 7, ovulation = -14,
        maxPreYear = start.year - 1, maxPostYear = start.year + 2,
        periodDaysList = arrayListOf(PeriodDays(start.toDate(), 5, start.plusDays(4).toDate(), true, 28)),
    )

    /**
     * Implements interface T with a dynamic proxy that routes every call to answer, passing the
     * method name and the arguments (an empty list for a no-argument call). Whatever answer
     * returns becomes the proxied method's return value, so it has to fit that method's return
     * type.
     */
    private inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args?.toList().orEmpty())
        } as T

    @Test
    fun projectionMarksRealExpectedPmsOvulationAndFertileDaysAndSavesExpectedStarts() = runBlocking {
        var sentBlocks: List<PeriodDays>? = null
        var saved: Pair<List<*>, Any?>? = null
        // Only observeByIds may be called, and the blocks it receives are kept for the grouping
        // check.
        val repository = fake<DortalorRepository> { name, args ->
            check(name == "observeByIds") { name }
            @Suppress("UNCHECKED_CAST")
            sentBlocks = args[0] as List<PeriodDays>
            flowOf(ApiResult.SuccessResult(period))
        }
        // updateItems gets the list of projected starts and the cycle length as its two arguments.
        val periodRepository = fake<HomeRepository> { name, args ->
            check(name == "updateItems") { name }
            saved = args[0] as List<*> to args[1]
        }
        // Five consecutive days from start plus a lone day ten days on, which should group into
        // two runs: (start, 5) and (start+10, 1).
        val picked = (0L..4L).map { start.plusDays(it) } + start.plusDays(10)

        val result = DortaLorCalendarUseCase2(repository, periodRepository).loadCalendar(picked).first()

        // picked dates are sent grouped into runs of consecutive days
        assertEquals(listOf(start to 5, start.plusDays(10) to 1), sentBlocks!!.map { app.util.DateConverter.toLocalDate(it.periodStartDate) to it.interval })
        // The second element of the success pair is the list of calendar days; it is indexed by
        // date so each check looks up one day.
        val days = (result as ApiResult.SuccessResult).data.second.associateBy { it.date }
        // First projected start: start + cycle, that is start+28.
        val next = start.plusDays(28)
        (0L..4L).forEach {
            assertEquals(PeriodType.REAL, days.getValue(start.plusDays(it)).periodType)
            assertEquals(PeriodType.EXPECTED, days.getValue(next.plusDays(it)).periodType)
        }
        // next+5 is the day after a five-day projected period, so it has no period type.
        assertEquals(null, days.getValue(next.plusDays(5)).periodType)
        (1L..7L).forEach { assertTrue(days.getValue(next.minusDays(it)).pmsInfo.first) }
        // The pair's second flag is true on the first day of the PMS range, next-7 with pms = 7.
        assertEquals(true to true, days.getValue(next.minusDays(7)).pmsInfo)
        // next-8 lies one day before the 7-day PMS range.
        assertFalse(days.getValue(next.minusDays(8)).pmsInfo.first)
        // ovulation = -14 puts it fourteen days before next, that is start+14.
        val ovulation = next.minusDays(14)
        assertTrue(days.getValue(ovulation).isOvulation)
        // preFertility = 5 opens the window at ovulation-5, and the second flag marks that first
        // day.
        assertEquals(true to true, days.getValue(ovulation.minusDays(5)).fertilityInfo)
        // postFertility = 1 makes ovulation+1 the window's last day, where the second flag is
        // false.
        assertEquals(true to false, days.getValue(ovulation.plusDays(1)).fertilityInfo)
        assertFalse(days.getValue(ovulation.plusDays(2)).fertilityInfo.first)
        // the projected starts are kept for the widget, with the cycle
        assertEquals(next, saved!!.first.first())
        // The second saved start is one cycle later, start+56.
        assertEquals(next.plusDays(28), saved!!.first[1])
        assertEquals(28, saved!!.second)
    }

    @Test
    fun dayInfoGivesTheDayOfThePeriodTheProjectedPeriodAndTheFertilityLevel() = runBlocking {
        // This use case reads through refreshDortalor, which here answers the PeriodData itself,
        // not wrapped in ApiResult.
        val repository = fake<DortalorRepository> { name, _ ->
            check(name == "refreshDortalor") { name }
            flowOf(period)
        }
        val useCase = GetDortaLorCalendarDayInfoUseCase(repository)
        suspend fun info(date: LocalDate) = useCase.loadCalendar(date).first()

        val fourth = info(start.plusDays(3))
        // start+3 is the fourth day of the recorded period, so dayGap counts from 1.
        assertEquals(4, fourth.dayGap)
        assertEquals(PeriodType.REAL, fourth.day.periodType)

        val projected = info(start.plusDays(29))
        // start+29 is the second day of the projected period that starts at start+28, yet dayGap
        // is 0 for it.
        assertEquals(0, projected.dayGap)
        assertEquals(PeriodType.EXPECTED, projected.day.periodType)

        // The current cycle's ovulation: the next start, start+28, minus 14.
        val ovulation = start.plusDays(14)
        assertTrue(info(ovulation).day.isOvulation)
        assertEquals(FertilityLevel.HIGHEST, info(ovulation).pregnancyPossibility)
        // ovulation-6 is one day before the fertile window opens at ovulation-5 and is still HIGH;
        // ovulation+6 is LOW.
        assertEquals(FertilityLevel.HIGH, info(ovulation.minusDays(6)).pregnancyPossibility)
        assertEquals(FertilityLevel.LOW, info(ovulation.plusDays(6)).pregnancyPossibility)
    }

    @Test
    fun savedPeriodsOverAnotherYearRangeGiveTheGridTheNewLayout() {
        // Same data with the year bounds moved to this year and next. It answers observeByIds, so
        // the grid after the update differs from the one loaded first.
        val saved = period.copy(maxPreYear = start.year, maxPostYear = start.year + 1)
        // observeSummary feeds the first load and observeByIds answers the update; any other name
        // fails.
        val repository = fake<DortalorRepository> { name, _ ->
            when (name) {
                "observeSummary" -> flowOf(ApiResult.SuccessResult(period))
                "observeByIds" -> flowOf(ApiResult.SuccessResult(saved))
                "observeAlerts" -> flowOf(ApiResult.SuccessResult(emptyList<Any>()))
                "observeStatus" -> flowOf(true)
                else -> error(name)
            }
        }
        // Fakes returning Unit or null fill in the remaining dependencies.
        val viewModel = DortaLorCalendarViewModel(
            DortaLorCalendarUseCase(repository), GetDortaLorCalendarDayInfoUseCase(repository),
            DortaLorCalendarUseCase2(repository, fake { _, _ -> Unit }), repository, fake { _, _ -> null },
            LoginSyncUseCase(fake { _, _ -> null }, fake { _, _ -> null }),
        )
        viewModel.loadPeriodData()
        // Runs the work posted to the main looper, so the first load finishes before the update
        // starts.
        shadowOf(Looper.getMainLooper()).idle()

        // Picking one date leads to observeByIds, whose answer carries the new year range.
        viewModel.updatePeriodDays(listOf(start))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(viewModel.personalState.value is UiState.Success)
        val days = (viewModel.uiState.value as UiState.Success).value.filterIsInstance<CalendarDay>().mapNotNull { it.day?.date }
        // The grid now runs from Jan 1 of the saved maxPreYear to Dec 31 of the saved maxPostYear,
        // not the first load's start.year-1 to start.year+2.
        assertEquals(LocalDate.of(start.year, 1, 1), days.first())
        assertEquals(LocalDate.of(start.year + 1, 12, 31), days.last())
    }
}
