package app.cycle

/** 푸쉬 알림 페이지의 푸쉬 날짜 및 푸쉬 문구 관련 변수 */
data class DortaLorSettingPushDetail (
    val pushDateTextList: List<String>,
    val pushDateCheckBoxList: List<Boolean>,
    val pushTextDefaultList: List<String>,
    val pushTextCustomSelected: Boolean,
    val pushTextCustom: String,
    val signalCode: String,
)
