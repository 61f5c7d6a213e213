/*
 * Derives one day's calendar info from repository cycle data and emits it as DayInfo. loadCalendar
 * collects refreshDortalor(), and on each emission it takes the start dates of effective
 * PeriodDays and adds predicted starts stepped by the data's cycle. It then turns every start into
 * a BaseData holding ovulation, fertile bounds and PMS start. The given date is tested against the
 * raw entries for a day count and a REAL or EXPECTED type, and against the BaseData list for a
 * fertility level and window flags. collectLatest drops an unfinished pass when newer data
 * arrives, and each pass uses only its own local values.
 */
package app.misc

import javax.inject.Inject
import app.cycle.Day
import app.cycle.DayInfo
import app.cycle.FertilityLevel
import app.cycle.PeriodData
import app.cycle.PeriodDays
import app.cycle.PeriodType
import app.util.CalendarDateUtils
import app.util.DateConverter
import com.ralrivan.data.repository.DortalorRepository
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetDortaLorCalendarDayInfoUseCase @Inject constructor(
	private val dortaLorRepository: DortalorRepository
) {

	/**
	 * Keeps only entries whose isEffective is exactly true, so false and null both drop out, and
	 * preserves list order.
	 */
	private fun collectFlaggedDates(list: List<PeriodDays>) = ArrayList<LocalDate>().apply {
		addAll(
			list.filter { it.isEffective == true }
				.map { DateConverter.toLocalDate(it.periodStartDate) }
		)
	}

	/**
	 * Cycles are checked in list order, and the first whose widened window holds date decides the
	 * result. It returns null only for an empty list and LOW when no cycle matches. Example:
	 * preFertility on day 10 and postFertility on day 15 give a window from day 9 to day 16.
	 */
	private fun resolveDayLevel(date: LocalDate, cycles: List<BaseData>): FertilityLevel? {
		if (cycles.isEmpty()) return null
		for (cycle in cycles) {
			val preFertilityMinusOne = cycle.preFertility.minusDays(1)
			val postFertilityPlusOne = cycle.postFertility.plusDays(1)

			// 1. 레벨: 가임기 범위 ± 1일 내에 있으면 HIGHEST
			if (CalendarDateUtils.isInRange(date, preFertilityMinusOne, postFertilityPlusOne)) {
				return FertilityLevel.HIGHEST
			}

			// 2. 레벨: 위 범위(± 1일)의 양 끝 날짜(시작/종료)와 일치하는 경우 HIGH
			if (date == preFertilityMinusOne || date == postFertilityPlusOne) {
				return FertilityLevel.HIGH
			}
		}
		return FertilityLevel.LOW
	}

	/**
	 * Returns a 1-based count of days since the last effective start on or before date, or 0 when
	 * any of the checks below fails.
	 */
	private fun daysSinceLastPeriod(date: LocalDate, list: List<PeriodDays>): Int {
		val allPeriodDays = list.filter { it.isEffective == true }

		// 1. date 이전(같은 날 포함)에 시작한 마지막 PeriodDays 찾기.
		val currentPeriod = allPeriodDays.lastOrNull { periodDays ->
			val start = DateConverter.toLocalDate(periodDays.periodStartDate)
			CalendarDateUtils.isOnOrAfter(date, start)
		} ?: return 0

		// 2. date가 종료일보다 전이거나 같은 첫 PeriodDays 찾기.
		val lastCheckedPeriodDays = list.firstOrNull { periodDays ->
			val end = periodDays.periodEndDate?.let { DateConverter.toLocalDate(it) }
			// Scans the full list, non-effective entries included, and entries with no end date
			// never match.
			end != null && CalendarDateUtils.isOnOrBefore(date, end)
		} ?: return 0

		// 3. 교집합 검증
		if (currentPeriod != lastCheckedPeriodDays && lastCheckedPeriodDays.isEffective != false) {
			// Gives 0 when the first entry ending on or after date differs from the current one,
			// unless that entry is explicitly marked not effective.
			return 0
		}

		// 4. 계산
		val start = DateConverter.toLocalDate(currentPeriod.periodStartDate)
		// The count is inclusive: a start on day 1 and a date on day 3 give until = 2, plus 1 = 3.
		return (start.until(date, ChronoUnit.DAYS) + 1).toInt()
	}

	/**
	 * True when date falls from some expected start through baseExpectedDates days later. The
	 * equality test makes the start day itself count, whatever isInRange does with endpoints.
	 */
	private fun isInExpectedWindow(
		date: LocalDate, expectedDates: List<LocalDate>, baseExpectedDates: Int
	): Boolean {
		for (expected in expectedDates) {
			val expectedEnd = expected.plusDays(baseExpectedDates.toLong())
			if (date == expected || CalendarDateUtils.isInRange(date, expected, expectedEnd)) {
				return true
			}
		}
		return false
	}

	/**
	 * Uses the same widened window as resolveDayLevel, from one day before preFertility to one day
	 * after postFertility, and is true for any matching cycle.
	 */
	private fun isWithinPeriodMargin(date: LocalDate, list: List<BaseData>): Boolean {
		for (cycle in list) {
			val preFertilityMinusOne = cycle.preFertility.minusDays(1)
			val postFertilityPlusOne = cycle.postFertility.plusDays(1)

			if (CalendarDateUtils.isInRange(date, preFertilityMinusOne, postFertilityPlusOne)) {
				return true
			}
		}
		return false
	}

	/**
	 * Compares date with each cycle's ovulationDay, not with its start date.
	 */
	private fun containsStartDate(date: LocalDate, list: List<BaseData>): Boolean {
		return list.any { cycle -> date == cycle.ovulationDay }
	}

	/**
	 * The window runs from the day before pmsStartDay up to that cycle's periodStartDay.
	 */
	private fun isWithinFertileWindow(date: LocalDate, list: List<BaseData>): Boolean {
		for (cycle in list) {
			val pmsStartMinusOne = cycle.pmsStartDay.minusDays(1)
			if (CalendarDateUtils.isInRange(date, pmsStartMinusOne, cycle.periodStartDay)) {
				return true
			}
		}
		return false
	}

	/**
	 * Example: start S with ovulation 14, preFertility 5, postFertility 1 and pms 7 gives
	 * ovulation S+14, fertile bounds S+9 and S+15, and PMS start S-7.
	 */
	private fun buildCycleRanges(realDayOfMonthList: List<LocalDate>, periodData: PeriodData) =
		realDayOfMonthList.map { date ->
			val ovulationDay = date.plusDays(periodData.ovulation.toLong())
			val preFertilityDay = ovulationDay.minusDays(periodData.preFertility.toLong())
			val postFertilityDay = ovulationDay.plusDays(periodData.postFertility.toLong())
			val pmsStartDay = date.minusDays(periodData.pms.toLong())
			BaseData(date, ovulationDay, preFertilityDay, postFertilityDay, pmsStartDay)
		}

	/**
	 * Steps forward by interval from the last effective start. It keeps steps that fall after the
	 * last entry's end date, or after that start plus the entry's own interval when the end is
	 * missing. list.last() cannot throw here, because finding an effective entry proves the list
	 * is non-empty.
	 */
	private fun predictFutureDates(list: List<PeriodDays>, interval: Int,) =
		ArrayList<LocalDate>().apply {
			val lastTrackingPeriodDays = list
				.lastOrNull { it.isEffective == true }

			if (lastTrackingPeriodDays != null) {
				var predictedStartDate = DateConverter.toLocalDate(lastTrackingPeriodDays.periodStartDate)

				val lastPeriodDaysEndDateConvert = list.last().periodEndDate
				val lastPeriodDaysEndDate = lastPeriodDaysEndDateConvert?.let {
					DateConverter.toLocalDate(it)
				} ?: predictedStartDate.plusDays(lastTrackingPeriodDays.interval.toLong()) // 임시 종료일

				// 내년 같은 달 말일 - interval 이전까지 반복
				while (true) {
					predictedStartDate = predictedStartDate.plusDays(interval.toLong())  // ⭐️ 예상적으로 시작할 것으로 보이는 날짜

					if (predictedStartDate.isAfter(lastPeriodDaysEndDate)) {
						add(predictedStartDate)
					}

					// Recomputed from the system clock on every iteration.
					val nextYearLastDay = CalendarDateUtils.toYearMonth(
						LocalDate.now().plusYears(1)
					).atEndOfMonth()
					val firstPeriodStartLastDay = LocalDate.of(
						nextYearLastDay.year, nextYearLastDay.month, nextYearLastDay.dayOfMonth
					).minusDays(interval.toLong())

					// The newest step has already been added before this test, so one kept date
					// can reach the cutoff. interval must be positive for the loop to end.
					val checkIfIsFuture = predictedStartDate.isBefore(firstPeriodStartLastDay)
					if (!checkIfIsFuture) {
						break
					}
				}
			}
		}

	/**
	 * Emits one DayInfo per repository emission for localDate. awaitClose is reached only after
	 * the repository flow completes, and it keeps the channel open until the collector cancels.
	 */
	fun loadCalendar(localDate: LocalDate): Flow<DayInfo> = channelFlow {

		dortaLorRepository.refreshDortalor().collectLatest {
			val realDayOfMonthList = collectFlaggedDates(it.periodDaysList)
			val expectedDates = predictFutureDates(it.periodDaysList, it.cycle)
			// Actual and predicted starts together feed the cycle ranges, so windows are also
			// computed around future cycles.
			val realDayOfMonth = realDayOfMonthList + expectedDates

			// 1. 실제 데이터에서 주기 계산
			val realDays = daysSinceLastPeriod(localDate, it.periodDaysList)
			// A positive actual day count takes priority. Otherwise the expected window uses
			// periodDays as its length.
			val realDaysType = when {
				realDays > 0 -> PeriodType.REAL
				isInExpectedWindow(localDate, expectedDates, it.periodDays) ->
					PeriodType.EXPECTED
				else -> null
			}

			val cycleRanges = buildCycleRanges(realDayOfMonth, it)
			val level = resolveDayLevel(localDate, cycleRanges)
			val periodDay = containsStartDate(localDate, cycleRanges)
			val isPeriodMargin = isWithinPeriodMargin(localDate, cycleRanges)
			val isFertileWindow = isWithinFertileWindow(localDate, cycleRanges)

			// The second element of both flag pairs is always false here.
			trySend(
				DayInfo(
					day = Day(
						localDate, realDaysType, periodDay, isPeriodMargin to false, isFertileWindow to false
					),
					dayGap = realDays,
					pregnancyPossibility = level
				)
			)
		}
		awaitClose()
	}
}
