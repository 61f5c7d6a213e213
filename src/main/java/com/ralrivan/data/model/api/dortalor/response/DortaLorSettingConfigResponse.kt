package com.ralrivan.data.model.api.dortalor.response

import app.cycle.DortaLorSettingConfig
import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2
import java.io.Serializable

/**
 * Every field is nullable; toSettingConfig fills in the defaults, so code using the mapped config
 * never sees null.
 */
data class DortaLorSettingConfigResponse(
    @c_2("cycle") val cycle: Int?,
    @c_2("days") val days: Int?,
    @c_2("isAuto") val isAuto: Boolean?,
    @c_2("periodCount") val periodCount: Int?,
    @c_2("isPushTodayQuote") val isPushTodayQuote: Boolean?,
    @c_2("isPushExpected") val isPushExpected: Boolean?,
    @c_2("isPushDelay") val isPushDelay: Boolean?,
    @c_2("isPushFertility") val isPushFertility: Boolean?,
    @c_2("isPushOvulation") val isPushOvulation: Boolean?,
    @c_2("isPushPMS") val isPushPMS: Boolean?,
    @c_2("expectedSelected") val expectedSelected: String?,
    @c_2("delaySelected") val delaySelected: String?,
    @c_2("fertilitySelected") val fertilitySelected: String?,
    @c_2("ovulationSelected") val ovulationSelected: String?,
    @c_2("pmsSelected") val pmsSelected: String?,
    @c_2("personalMode") val personalMode: String?,
) : Serializable, ApiResponseModel {

    /**
     * A missing value falls back to cycle 28, days 5 and periodCount 0. Every push flag falls back
     * to off and every selection string to empty. For example, a response with only cycle = 30
     * maps to cycle 30, days 5 and all pushes disabled.
     */
    fun toSettingConfig(): DortaLorSettingConfig {
        return DortaLorSettingConfig(
            cycle = cycle ?: 28,
            days = days ?: 5,
            isAuto = isAuto ?: false,
            periodCount = periodCount ?: 0,

            isPushTodayQuote = isPushTodayQuote ?: false,
            isPushExpected = isPushExpected ?: false,
            isPushDelay = isPushDelay ?: false,
            isPushFertility = isPushFertility ?: false,
            isPushOvulation = isPushOvulation ?: false,
            isPushPMS = isPushPMS ?: false,

            expectedSelected  = expectedSelected ?: "",
            delaySelected     = delaySelected ?: "",
            fertilitySelected = fertilitySelected ?: "",
            ovulationSelected = ovulationSelected ?: "",
            pmsSelected       = pmsSelected ?: "",
            personalMode      = personalMode ?: "",
        )
    }
}
