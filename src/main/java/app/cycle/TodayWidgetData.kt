package app.cycle

/**
 * 오늘 위젯
 * 정보 클래스.
 * */
data class TodayWidgetData(
    /** 증상 기록 가능 여부. */
    val isSymptomRecordable: Boolean = false,
    /** DortaLor 회원 여부. */
    val isDortaLorMember: Boolean = false,
    /** 사용자 개인 모드. */
    val userPersonalMode: String? = null,
    /** 주기 상태. */
    val cycleState: DailyCycleState? = null
)
