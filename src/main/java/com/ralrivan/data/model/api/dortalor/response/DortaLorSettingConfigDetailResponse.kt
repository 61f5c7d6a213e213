/*
 * Holds a user's cycle setting as parsed from JSON and turns it into a
 * DortaLorSettingConfigDetail, with fixed defaults for missing values.
 */
package com.ralrivan.data.model.api.dortalor.response

import app.cycle.DortaLorSettingConfigDetail
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DortaLorSettingConfigDetailResponse(
    @SerializedName("cycle") val cycle: Int?,
    @SerializedName("days") val days: Int?,
    @SerializedName("isUse") val isUse: Boolean?,
    @SerializedName("selectedOptions") val selectedOptions: String?
) : Serializable, ApiResponseModel {
    fun toUserSetConfig() : DortaLorSettingConfigDetail {
        // Each null falls back to cycle 28, days 5, isUse false or empty selectedOptions, and
        // selectedOptions is passed as selectedPushOptions.
        return DortaLorSettingConfigDetail(
            cycle = cycle ?: 28,
            days = days ?: 5,
            isUse = isUse ?: false,
            selectedPushOptions = selectedOptions ?: ""
        )
    }
}
