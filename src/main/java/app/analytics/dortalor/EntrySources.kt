package app.analytics.dortalor

import app.cycle.PushType

/** The entry_source the period-tracker settings events send for a push kind. */
object EntrySources {
    fun from(pushType: PushType): String = when (pushType) {
        PushType.EXPECTED_PERIOD -> "알림설정_월경예정일"
        PushType.DELAY_PERIOD -> "알림설정_월경지연"
        PushType.FERTILITY -> "알림설정_가임기시작"
        PushType.OVULATION -> "알림설정_배란예정일"
        PushType.PMS -> "알림설정_PMS시작"
        PushType.TODAY_QUOTE -> "알림설정_오늘의한마디"
    }
}
