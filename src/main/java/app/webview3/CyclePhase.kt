/*
 * Named phases of a menstrual cycle, plus COMMON.
 */
package app.webview3

enum class CyclePhase {
    EXPECTED_MENSE_DATE,                    // 예정생리시작일
    MENSTRUATING,                           // 생리중
    MENSE_DELAY,                            // 생리지연
    POST_MENSE_PRE_FERTILE,                 // 생리종료 -> 가임기
    PRE_OVULATION_FERTILE,                  // 가임기 -> 배란
    OVULATION_DAY,                          // 배란일
    POST_OVULATION_FERTILE,
    POST_FERTILE_PRE_PMS,                   // 가임기 -> PMS
    PMS,                                    // PMS -> 예정생리시작일
    COMMON;

    companion object {
        fun findByName(name: String?): CyclePhase? {
            // Matches ignoring case, so "pms" gives PMS; a null or unknown name matches no entry
            // and yields null.
            return entries.firstOrNull { it.name.equals(name, true) }
        }
    }
}
