/*
 * Groups cycle, days and notification switches, pairing each push flag with its option string in
 * one value.
 */
package app.cycle

/**
 * All sixteen properties lack defaults, so every construction must supply each one.
 */
data class DortaLorSettingConfig (
    val cycle: Int,
    val days: Int,
    val isSmartExpectOn: Boolean,
    val periodInputCount: Int,
    val isTodayQuotePushOn: Boolean,
    val isExpectedPeriodPushOn: Boolean,
    val isDelayPeriodPushOn: Boolean,
    val isFertilityPushOn : Boolean,
    val isOvulationPushOn : Boolean,
    val isPMSPushOn : Boolean,
    val expectedPeriodPushOption: String,
    val delayPeriodPushOption: String,
    val fertilityPushOption: String,
    val ovulationPushOption: String,
    val pmsPushOption : String,
    val personalMode : String
    )
