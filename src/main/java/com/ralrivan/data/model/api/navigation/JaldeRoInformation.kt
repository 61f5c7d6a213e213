/*
 * Holds one live-casting entry as read from JSON and converts it to JaldeRoData, replacing each
 * null field with an empty string.
 */
package com.ralrivan.data.model.api.navigation

import app.live.JaldeRoContentData
import app.live.JaldeRoData
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class JaldeRoInformation(
    @SerializedName("castingStartingTime")
    val castingStartingTime: String?,
    @SerializedName("castingEndingTime")
    val castingEndingTime: String?,
    @SerializedName("nudgedContentName")
    val nudgedContentName: String?,
    @SerializedName("linkAddressUrl")
    val linkAddressUrl: String?,
    @SerializedName("countDownStartTime")
    val countDownStartTime: String?
): ApiResponseModel {
    /**
     * Regroups the flat fields: the link URL and content name go into the nested
     * JaldeRoContentData, while the three time strings stay on JaldeRoData without being parsed.
     */
    fun toJaldeRo() = JaldeRoData(
        contentInfo = JaldeRoContentData(
            targetUrl = linkAddressUrl.orEmpty(),
            liveContentTitle = nudgedContentName.orEmpty()
        ),
        countdownStartTime = countDownStartTime.orEmpty(),
        liveStartTime = castingStartingTime.orEmpty(),
        liveFinishTime = castingEndingTime.orEmpty()
    )
}
