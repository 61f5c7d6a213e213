/*
 * Builds a day list spanning the server's year range, marks actual period days, then predicts
 * future period starts and passes them with the cycle length to the repository. syncPeriodDays
 * collects observeHome(). Each success result runs the whole pass and emits true, while an error
 * result emits nothing. Predictions keep only dates that exist in the generated list and fall
 * after the last entry's end date.
 */
package app.misc

import app.cycle.Day
import app.cycle.PeriodType
import app.util.CalendarDateUtils
import app.util.DateConverter
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.repository.HomeRepository
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetDortaLorPeriodDataUseCase @javax.inject.Inject constructor(
	private val dortaLorPeriodRepository: HomeRepository
) {

	/**
	 * Produces one Day per date from January 1 of minDate through December 31 of maxDate. maxDate
	 * must not be below minDate, or the end test never matches.
	 */
	private fun generateDaysUntil(
		minDate: Int,
		maxDate: Int
	): ArrayList<Day> {
		val days = ArrayList<Day>()
		var dayIndex = 0L
		val lastDate = LocalDate.of(minDate, 1, 1)

		while (true) {
			val newDate = lastDate.plusDays(dayIndex)
			val day = Day(newDate)
			days.add(day)

			// Compares against the actual month length, so a leap-year February ends on the 29th.
			val isLastDay = newDate.dayOfMonth == YearMonth.of(
				newDate.year, newDate.month
			).atEndOfMonth().dayOfMonth

			if (newDate.year == maxDate
				&& newDate.monthValue == 12 && isLastDay) {
				break
			}
			dayIndex += 1
		}
		return days
	}

	private fun setDayType(
		day: Day,
		periodType: PeriodType?
	) {
		day.periodType = periodType
	}

	/** The period tracker's web home calls the use case by its invoke form. */
	operator fun invoke(): Flow<Boolean> = syncPeriodDays()

	fun syncPeriodDays(): Flow<Boolean> = channelFlow {
		dortaLorPeriodRepository.observeHome().collectLatest { result ->
			when (result) {
				is ApiResult.SuccessResult -> {
					val dortaLorPeriodData = result.data

					val dortaLorDays = generateDaysUntil(
						dortaLorPeriodData.maxPreYear, dortaLorPeriodData.maxPostYear
					)
					// 실제(tracking) 날짜
					for (period in dortaLorPeriodData.periodDaysList) {
						val startDateString = period.periodStartDate
						val startDate = DateConverter.toLocalDate(startDateString)
						// 실제(Real) 표기되어야 하는 날들
						for (p in 0 until (period.interval)) {
							val pDate = startDate.plusDays(p.toLong())
							// This is a linear search, and dates outside the generated year span
							// are skipped.
							val foundDay = dortaLorDays.firstOrNull { it.date.isEqual(pDate) }

							if (foundDay != null) {
								setDayType(foundDay, PeriodType.REAL)
							}
						}
					}

					// 예상 날짜(Expected) 들 계산
					val lastTrackingPeriodDays =
						dortaLorPeriodData.periodDaysList.lastOrNull { it.isEffective == true }
					val lastTrackingDate = lastTrackingPeriodDays?.periodStartDate?.let {
						DateConverter.toLocalDate(it)
					}
					var lastTrackedDate = lastTrackingDate

					val totalList: ArrayList<LocalDate> = ArrayList()

					if (lastTrackedDate != null) {
						// End date of the last list entry, effective or not. A null value lets
						// every found date through.
						val qeye = dortaLorPeriodData.periodDaysList.last().periodEndDate?.let {
							DateConverter.toLocalDate(it)
						}

						// Steps by cycle from the last effective start. A date is kept only if it
						// exists in dortaLorDays and is after the last entry's end date. cycle must
						// be positive for the loop to stop.
						while (true) {
							lastTrackedDate = lastTrackedDate!!.plusDays(
								dortaLorPeriodData.cycle.toLong()
							)
							val foundDay =
								dortaLorDays.firstOrNull { it.date.isEqual(lastTrackedDate) }

							if (foundDay != null && (qeye == null || foundDay.date.isAfter(qeye))) {
								totalList.add(foundDay.date)
							}

							val nextYearLastDay = CalendarDateUtils.toYearMonth(
								LocalDate.now().plusYears(1)
							).atEndOfMonth()
							val firstPeriodStartLastDay = LocalDate.of(
								nextYearLastDay.year,
								nextYearLastDay.month,
								nextYearLastDay.dayOfMonth
							)

							// Looks one cycle ahead and stops when the next step would not land
							// before the month-end a year from today minus periodDays.
							val checkIfIsFuture = lastTrackedDate.plusDays(
								dortaLorPeriodData.cycle.toLong()
							).isBefore(
								firstPeriodStartLastDay.minusDays(
									dortaLorPeriodData.periodDays.toLong()
								)
							)

							if (!checkIfIsFuture) {
								break
							}
						}
					}

					// Called only on success, after the loop, and with an empty list when no
					// effective entry exists.
					dortaLorPeriodRepository.updateItems(
						totalList,
						dortaLorPeriodData.cycle
					)
					trySend(true)
				}

				is ApiResult.ErrorResult -> {
					val throwable = result.throwable
				}
			}

		}
	}
}
