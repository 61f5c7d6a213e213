package app.update

/**
 * Holds the version and market link as strings with no format check.
 */
data class ProcessUpDate(
    val appVer: String, // 앱 버전
    val appUpdateCd: String, // 앱 업데이트 구분 코드
    val appUpdateMarketUrl: String, // 마켓 링크
    val isCallPushApi: Boolean,
)
