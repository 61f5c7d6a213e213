package app.cycle

/**
 * periodDaysList holds the recorded period blocks in server order.
 */
data class PeriodData(
    val cycle: Int, // 주기
    val periodDays: Int, // 생리일수
    val preFertility: Int, // 가임기
    val postFertility: Int, // 가임기 말
    val pms: Int,
    val ovulation: Int, // 배란일
    val maxPreYear: Int,
    val maxPostYear: Int,
    val periodDaysList: ArrayList<PeriodDays>
)
