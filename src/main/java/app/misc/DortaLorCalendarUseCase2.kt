/*
 * Turns a list of period dates into a marked calendar. The dates are grouped into consecutive
 * blocks and sent to observeByIds. Each successful result becomes one Day per date, from the first
 * of January of maxPreYear to the last of December of maxPostYear. Real days are marked REAL, and
 * markDaysAround adds symptom marks. Further periods are projected cycle by cycle as EXPECTED.
 * Their start dates go to updateItems before the server data and day list are sent as a pair.
 */
package app.misc

import javax.inject.Inject
import app.cycle.Day
import app.cycle.PeriodData
import app.cycle.PeriodDays
import app.cycle.PeriodType
import app.util.toDate
import app.util.toLocalDate
import app.util.yearMonthOf
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.repository.HomeRepository
import com.ralrivan.data.repository.DortalorRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import java.time.LocalDate
import java.time.YearMonth
import java.util.Date

class DortaLorCalendarUseCase2 @Inject constructor(
    private val dortaLorRepository: DortalorRepository,
    private val dortaLorPeriodRepository: HomeRepository,
) {

    /**
     * YYYY.MM.DD ~ YYYY.MM.DD (N일간)
     * 일 그룹핑
     */
    private fun groupConsecutiveDates(dates: List<LocalDate>): ArrayList<PeriodDays> {
        val result = ArrayList<PeriodDays>()
        // Empty input returns an empty list. Input is expected in ascending order: days 3, 4, 5
        // and 8 give blocks (3, 3 days) and (8, 1 day). A repeated date starts a new block, so 1,
        // 1, 2 gives (1, 1) and (1, 2).
        var startDate = dates.firstOrNull() ?: return result

        // Any exception stops grouping quietly, and only the blocks added before it are returned.
        try {
            var previousDate: LocalDate? = null // 이전 날짜
            var dayCount = 1

            dates.forEachIndexed { index, currentDate ->
                when {
                    previousDate?.plusDays(1L)?.isEqual(currentDate) == true -> {
                        dayCount += 1
                    }
                    previousDate != null -> {
                        // A gap stores the running block with its start and length before the
                        // current date opens a new one.
                        result.add(newDayBlock(startDate.toDate(), dayCount))

                        // 새로운 day block 시작
                        dayCount = 1
                        startDate = currentDate
                    }
                }

                // 마지막 날짜면 남은 블럭 추가하기
                if (index == dates.lastIndex) {
                    // The last date always flushes the open block, so a single date yields one
                    // block of length 1.
                    result.add(newDayBlock(startDate.toDate(), dayCount))
                }

                // 다음
                previousDate = currentDate
            }
        } catch (_: Exception) {
        }
        return result
    }

    /**
     * Every write goes through getOrNull, so marks outside the generated years are dropped.
     */
    private fun markDaysAround(
        mutableDays: ArrayList<Day>,
        day: Day,
        periodData: PeriodData,
    ) {
        val dayIndex = mutableDays.indexOf(day)

        with(periodData) {
            // pms (앞에꺼)
            if (pms >= 1) {
                // PMS covers the pms days just before the start, and the farthest one is flagged
                // as the end: pms 3 marks start-1 to start-3, flagging start-3.
                for (pmsIndex in 1..pms) {
                    val isEnd = pmsIndex == pms
                    mutableDays.getOrNull(dayIndex - pmsIndex)?.pmsInfo = (true to isEnd)
                }
            }

            // 배란일
            val ovulationIndex = dayIndex + ovulation

            // 가입기 (배란일 전후)
            val startFertilityIndex = ovulationIndex - preFertility // 시작
            val endFertilityIndex = ovulationIndex + postFertility // 끝
            // The window is inclusive and flags its first day: start index 10, ovulation 14,
            // preFertility 5 and postFertility 1 mark 19 to 25, flagging 19.
            for (fertility in startFertilityIndex..endFertilityIndex) {
                val isStart = fertility == startFertilityIndex
                mutableDays.getOrNull(fertility)?.fertilityInfo = (true to isStart)
            }
            mutableDays.getOrNull(ovulationIndex)?.isOvulation = true
        }
    }

    /**
     * yearStart 1월 1일부터 yearEnd 12월 31일까지의 날짜 생성
     */
    private fun generateYearDays(yearStart: Int, yearEnd: Int): ArrayList<Day> {
        var days = 0L
        val mutable = ArrayList<Day>()

        while (true) {
            // The post-increment makes the first Day the first of January itself.
            val day = LocalDate.of(yearStart, 1, 1).plusDays(days++)
            mutable.add(Day(day))
            val lastDayOfThisMonth = YearMonth.of(day.year, day.month).atEndOfMonth()

            // isLastOfYear
            val isLastOfThisMonth = day.dayOfMonth == lastDayOfThisMonth.dayOfMonth
            val isLastOfDecemberThisYear = day.year == yearEnd && day.monthValue == 12
            // The loop ends only on the last day of December in yearEnd, so one common year plus
            // one leap year gives 365 + 366 = 731 days.
            val isLastOfYear = isLastOfDecemberThisYear && isLastOfThisMonth

            if (isLastOfYear) {
                // 마지막
                return mutable
            }
        }
    }

    /**
     * Only the start date and day count are set; the other three arguments are null.
     */
    private fun newDayBlock(
        startDate: Date,
        time: Int,
    ) = PeriodDays(
        startDate,
        time,
        null,
        null,
        null,
    )

    /**
     * 달력 로딩
     */
    fun loadCalendar(periodDays: List<LocalDate>) = channelFlow {
        // 연속된 날을 그룹핑 하여 뭉치/블럭으로 만듬
        val newDays = groupConsecutiveDates(periodDays)

        // collectLatest cancels work on an earlier result when a newer one arrives, so only the
        // newest is finished and sent.
        dortaLorRepository.observeByIds(newDays).collectLatest { apiResult ->
            when (apiResult) {
                is ApiResult.SuccessResult -> {
                    val period = apiResult.data

                    // 달력생성 (시작 연도 1월1일 ~ 끝 연도 12월31일)
                    val preyearday = period.maxPreYear
                    val postyearday = period.maxPostYear
                    val yearDays = generateYearDays(preyearday, postyearday)
                    period.periodDaysList.forEach { periodDaysList ->
                        val startDate = periodDaysList.periodStartDate.toLocalDate()
                        val count = periodDaysList.interval
                        // Each block marks interval days from its start as REAL; dates outside the
                        // calendar are skipped with return@repeat.
                        repeat(count) {
                            val currentDate = startDate.plusDays(it.toLong())

                            // matching day
                            val findCurrentDay = yearDays.find { day ->
                                day.date.isEqual(currentDate)
                            } ?: return@repeat // return if skip repeat

                            // 실제 기간 날짜로 표시
                            findCurrentDay.periodType = PeriodType.REAL


                            // 유효값 (앞에데이터)
                            if (periodDaysList.isEffective == true && it == 0) {
                                // Only the first day of an effective block calls markDaysAround,
                                // so symptoms are counted from the block start.
                                markDaysAround(
                                    mutableDays = yearDays,
                                    day = findCurrentDay,
                                    periodData = period,
                                )
                            }
                        }
                    }

                    // 구해진 실제 기간의 마지막 날
                    val lastPeriodDay = period.periodDaysList.findLast {
                        // 서버 실제 데이터
                        it.isEffective == true
                    }?.periodStartDate?.toLocalDate()

                    // 달력에 로컬 예상날짜들
                    val expectedList = mutableListOf<LocalDate>()

                    // Without an effective block nothing is projected, and updateItems gets an
                    // empty list.
                    if (lastPeriodDay != null) {
                        // 실제 기간의 마지막날 블럭 - 마지막날(기간)
                        val periodEndDay = period.periodDaysList.last().periodEndDate?.toLocalDate()

                        // Cycle is added before each check, so the first candidate is one cycle
                        // after the last effective start. Only candidates inside the calendar and
                        // after the last block's end date are marked.
                        var repeatedDate: LocalDate = lastPeriodDay
                        while (true) {
                            // 이미 구해진 마지막 실제 날에서 주기(cycle) 더해주기
                            repeatedDate =
                                repeatedDate
                                    .plusDays(period.cycle.toLong())

                            // 달력의 Day
                            val findCurrentDay =
                                yearDays.find {
                                    it.date.isEqual(
                                        repeatedDate,
                                    )
                                }

                            // 달력에 있는날에만
                            findCurrentDay?.let {
                                // 주기가 더해진 날짜가, 실제 데이터들의 마지막 날짜보다 이후인경우
                                if (periodEndDay == null || findCurrentDay.date.isAfter(periodEndDay)) {
                                    // pms ~ fertility ~ ovulation 마킹
                                    markDaysAround(
                                        mutableDays = yearDays,
                                        day = findCurrentDay,
                                        periodData = period,
                                    )

                                    // The candidate and the next periodDays - 1 days become
                                    // EXPECTED; only the candidate's date goes into expectedList.
                                    val indexOfCurrent = yearDays.indexOf(findCurrentDay)

                                    // 기간의 기간만큼
                                    repeat(period.periodDays) { addedDayCount ->
                                        val need = yearDays[indexOfCurrent + addedDayCount].apply {
                                            // 예상날짜
                                            periodType = PeriodType.EXPECTED
                                        }

                                        // 시작날 이면
                                        if (addedDayCount == 0) {
                                            expectedList.add(need.date)
                                        }
                                    }
                                }
                            }

                            // 1년 뒤 달의 마지막 날
                            val now = LocalDate.now().plusYears(1)
                            // The limit is the last day of the month one year from today: from the
                            // 10th of a 30-day month, it is the 30th of that month next year.
                            val endOfThisYear =
                                now.yearMonthOf().atEndOfMonth().let {
                                    LocalDate.of(
                                        now.year,
                                        now.month,
                                        it.dayOfMonth,
                                    )
                                }

                            // 다음 주기 날짜가 (1년 뒤 달의 마지막 날 - 기간일수) 이전이면 계속
                            val nextRepeatedDate = repeatedDate.plusDays(period.cycle.toLong())
                            // The check follows the current candidate, so the loop runs at least
                            // once and stops when the next start falls within periodDays of the
                            // limit.
                            if (nextRepeatedDate.isBefore(endOfThisYear.minusDays(period.periodDays.toLong()))) {
                                continue
                            } else {
                                break
                            }
                        }
                    }

                    // 예상날짜를 로컬에 저장하기 위한 방법
                    dortaLorPeriodRepository.updateItems(ArrayList(expectedList), period.cycle)

                    trySend(
                        ApiResult.SuccessResult(
                            Pair(period, yearDays),
                        ),
                    )
                }
                is ApiResult.ErrorResult -> {
                    // Errors pass on only the throwable, and later results are still handled.
                    trySend(ApiResult.ErrorResult(apiResult.throwable))
                }
            }
        }
        // awaitClose keeps the flow open until the collector cancels.
        awaitClose()
    }
}
