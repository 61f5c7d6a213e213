/*
 * Turns each cycle summary from the repository into a calendar: one Day per date across the
 * summary's year range, with recorded period days marked REAL, PMS, fertile and ovulation days
 * placed around each effective period start, and predicted cycles marked EXPECTED. observeCalendar
 * drives the work, and the private helpers all change the same Day list before it is emitted with
 * the summary.
 */
package app.misc

import javax.inject.Inject
import app.cycle.Day
import app.cycle.PeriodData
import app.cycle.PeriodDays
import app.cycle.PeriodType
import app.util.CalendarDateUtils
import app.util.DateConverter
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.repository.DortalorRepository
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class DortaLorCalendarUseCase @Inject constructor(private val dortaLorRepository: DortalorRepository) {
    fun observeCalendar(): Flow<ApiResult<Pair<PeriodData, ArrayList<Day>>>> = channelFlow {
        // Every summary emission rebuilds the list from scratch, so no marks carry over from an
        // earlier emission.
        dortaLorRepository.observeSummary().collectLatest { apiResult ->
            when (apiResult) {
                is ApiResult.SuccessResult -> {
                    val data = apiResult.data
                    var listArrayDays: ArrayList<Day> = buildYearDays(data.maxPreYear, data.maxPostYear)

                    for (periodDay: PeriodDays in data.periodDaysList) {
                        val periodStart: LocalDate = DateConverter.toLocalDate(periodDay.periodStartDate)
                        val pd: Int = periodDay.interval
                        // Marks interval consecutive days from the period start; an interval of
                        // zero or less marks nothing, and dates outside the built range are
                        // skipped because no Day matches.
                        for (i in 0..<pd) {
                            val targetDay: LocalDate = periodStart.plusDays(i.toLong())

                            // targetDay 기준으로 DAY 매칭
                            val find: Day? = listArrayDays.firstOrNull{ it: Day ->
                                it.date.isEqual(targetDay)
                            }

                            if (find != null) {
                                // Only the first day of an effective record anchors the PMS and
                                // fertility marks, so each effective period gets them once and not
                                // once per day.
                                if (periodDay.isEffective == true && i == 0) {
                                    markRangeDays(listArrayDays, find, data)
                                }

                                setDayTypeOf(find, PeriodType.REAL)
                            }
                        }
                    }

                    //  가장 최근의 생리 데이터 갱신
                    val latestPeriodStart: LocalDate? =
                        data.periodDaysList
                            .lastOrNull { it.isEffective == true }
                            ?.periodStartDate
                            ?.let { DateConverter.toLocalDate(it) }

                    if (latestPeriodStart != null) {
                        // The end date comes from the last record, effective or not; predictions
                        // that do not start after it stay unmarked, and a null end date lets every
                        // prediction through.
                        val sLastPeriodEnd: LocalDate? =
                            data.periodDaysList
                                .last()
                                .periodEndDate
                                ?.let { DateConverter.toLocalDate(it) }

                        var expectedStart: LocalDate = latestPeriodStart

                        // Steps forward one cycle at a time from the latest effective start; the
                        // check at the bottom is the only exit.
                        while (true) {
                            expectedStart = expectedStart.plusDays(data.cycle.toLong())      // 다음 예상 시작일

                            val startDay: Day? =
                                listArrayDays.firstOrNull { it.date.isEqual(expectedStart) }

                            if (startDay != null && (sLastPeriodEnd == null || startDay.date.isAfter(sLastPeriodEnd))) {
                                markRangeDays(listArrayDays, startDay, data)

                                //  가장 최근의 예상 생리 범위 표시
                                val idx: Int = listArrayDays.indexOf(startDay)
                                for (i in 0..<data.periodDays) {
                                    val targetDay: Day = listArrayDays[idx + i]
                                    setDayTypeOf(targetDay, PeriodType.EXPECTED)
                                }
                            }

                            //  다음 예상 범위가 해당연도 마지막 날짜 이후면 break
                            val nextCycle: LocalDate = expectedStart.plusDays(data.cycle.toLong())
                            // Uses the year and month of the date one year from today, with the
                            // last day-of-month of its YearMonth, as the prediction horizon.
                            val yearLastDay: LocalDate = LocalDate.now().plusYears(1).run {
                                CalendarDateUtils.toYearMonth(this)
                                    .atEndOfMonth()
                                    .let { LocalDate.of(this.year, this.month, it.dayOfMonth) }
                            }

                            // With periodDays 5 and a horizon of March 31, a next start on March
                            // 26 or later ends the loop, so that cycle is not marked.
                            if (!nextCycle.isBefore(yearLastDay.minusDays(data.periodDays.toLong()))) {
                                break
                            }
                        }
                    }

                    trySend(ApiResult.SuccessResult(Pair<PeriodData, ArrayList<Day>>(data, listArrayDays)))
                }

                is ApiResult.ErrorResult -> {
                    trySend(ApiResult.ErrorResult(apiResult.throwable))
                }
            }
        }

        // Reached only after the repository flow completes, because collectLatest suspends until
        // then; it then holds the channel open until the collector cancels.
        awaitClose {  }
    }

    /**
     * Marks by list position relative to markDay, and getOrNull skips positions outside the list.
     * The fertile window runs from index + ovulation - preFertility to index + ovulation +
     * postFertility, with second set only on its first day. For example, ovulation 14,
     * preFertility 5 and postFertility 1 give index+9 to index+15, flagged at index+9, with
     * ovulation at index+14.
     */
    private fun markRangeDays(
        listArrayDays: ArrayList<Day>,
        markDay: Day,
        periodData: PeriodData
    ) {
        val index: Int = listArrayDays.indexOf(markDay)

        // With pms 3, positions index-1 to index-3 are marked and only index-3 has second set; a
        // pms of zero or less marks nothing.
        for (i in 1..periodData.pms) {
            listArrayDays.getOrNull(index - i)
                ?.pmsInfo =
                    Pair(
                        first = true,
                        second = i == periodData.pms
                    )
        }

        //  가임기
        (index + periodData.ovulation).let { ovulationIndex: Int ->

            (ovulationIndex - periodData.preFertility..ovulationIndex + periodData.postFertility).forEach { i ->
                listArrayDays
                    .getOrNull(i)
                    ?.fertilityInfo =
                        Pair(
                            first = true,
                            second = i == ovulationIndex - periodData.preFertility
                        )
            }

            listArrayDays
                .getOrNull(ovulationIndex)
                ?.isOvulation = true
        }
    }

    // Every day from January 1 of the start year through December 31 of the end year
    private fun buildYearDays(start: Int, end: Int): ArrayList<Day> {
        val listArrayDay = ArrayList<Day>()
        var i = 0
        while (true) {
            // Dates come from LocalDate arithmetic, so leap years are handled; start 2023 and end
            // 2024 give 365 + 366 = 731 days.
            val day = LocalDate.of(start, 1, 1).plusDays(i.toLong())
            listArrayDay.add(Day(day))
            val yearMonth = YearMonth.of(day.year, day.month)
            if (day.year == end && day.monthValue == 12 && day.dayOfMonth == yearMonth.atEndOfMonth().dayOfMonth) {
                break
            }
            i++
        }
        return listArrayDay
    }

    /**
     * Changes the Day in place, so the list that holds it sees the new type.
     */
    private fun setDayTypeOf(targetDay: Day, periodType: PeriodType) {
        targetDay.periodType = periodType
    }
}
