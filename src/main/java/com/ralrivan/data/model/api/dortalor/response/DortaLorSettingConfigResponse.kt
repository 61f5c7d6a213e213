/*
 * Holds the cycle and push settings as Gson decodes them from JSON, with every field nullable.
 * toSettingConfig then turns them into a DortaLorSettingConfig, putting a fixed default in place
 * of each null. Several JSON keys get new names on the way, so this mapping is where each key is
 * tied to its app setting.
 */
package com.ralrivan.data.model.api.dortalor.response

import app.cycle.DortaLorSettingConfig
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every property is nullable, a key missing from the response stays null here rather than
 * needing a value at decode time.
 */
data class DortaLorSettingConfigResponse(
    @SerializedName("cycle") val cycle: Int?,
    @SerializedName("days") val days: Int?,
    @SerializedName("isAuto") val isAuto: Boolean?,
    @SerializedName("periodCount") val periodCount: Int?,
    @SerializedName("isPushTodayQuote") val isPushTodayQuote: Boolean?,
    @SerializedName("isPushExpected") val isPushExpected: Boolean?,
    @SerializedName("isPushDelay") val isPushDelay: Boolean?,
    @SerializedName("isPushFertility") val isPushFertility: Boolean?,
    @SerializedName("isPushOvulation") val isPushOvulation: Boolean?,
    @SerializedName("isPushPMS") val isPushPMS: Boolean?,
    @SerializedName("expectedSelected") val expectedSelected: String?,
    @SerializedName("delaySelected") val delaySelected: String?,
    @SerializedName("fertilitySelected") val fertilitySelected: String?,
    @SerializedName("ovulationSelected") val ovulationSelected: String?,
    @SerializedName("pmsSelected") val pmsSelected: String?,
    @SerializedName("personalMode") val personalMode: String?,
) : Serializable, ApiResponseModel {

    /**
     * A missing cycle becomes 28, days becomes 5 and periodCount becomes 0. Missing flags become
     * false and missing option strings become empty. For example, a body of only {"cycle":30}
     * gives cycle 30, days 5 and every push switch off.
     */
    fun toSettingConfig(): DortaLorSettingConfig {
        // The names change here: isAuto feeds isSmartExpectOn, periodCount feeds periodInputCount,
        // and each isPushX and xSelected pair feeds the matching push flag and option.
        return DortaLorSettingConfig(
            cycle = cycle ?: 28,
            days = days ?: 5,
            isSmartExpectOn = isAuto ?: false,
            periodInputCount = periodCount ?: 0,

            isTodayQuotePushOn = isPushTodayQuote ?: false,
            isExpectedPeriodPushOn = isPushExpected ?: false,
            isDelayPeriodPushOn = isPushDelay ?: false,
            isFertilityPushOn = isPushFertility ?: false,
            isOvulationPushOn = isPushOvulation ?: false,
            isPMSPushOn = isPushPMS ?: false,

            expectedPeriodPushOption = expectedSelected ?: "",
            delayPeriodPushOption = delaySelected ?: "",
            fertilityPushOption = fertilitySelected ?: "",
            ovulationPushOption = ovulationSelected ?: "",
            pmsPushOption = pmsSelected ?: "",
            personalMode      = personalMode ?: "",
        )
    }
}
