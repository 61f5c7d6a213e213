/*
 * Holds one push notification's detail as decoded from JSON. toPushDetail converts it into a
 * DortaLorSettingPushDetail, putting an empty list, false or an empty string in place of each
 * null.
 */
package com.ralrivan.data.model.api.dortalor.response

import app.cycle.DortaLorSettingPushDetail
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DortaLorSettingPushDetailResponse(
    @SerializedName("signalCode") val signalCode: String?,
    @SerializedName("isUse") val isUse : Boolean?,
    @SerializedName("pushOptions") val pushOptions: List<Boolean>?,
    @SerializedName("optionTitles") val optionTitles : List<String>?,
    @SerializedName("defaultContents") val defaultContents : List<String>?,
    @SerializedName("isUseCustomContents") val isUseCustomContents : Boolean?,
    @SerializedName("pushContents") val pushContents : String?,
): Serializable, ApiResponseModel {
    /**
     * The three lists pass through unchanged, and nothing checks that their sizes match. If
     * optionTitles is missing but pushOptions is present, the result pairs an empty title list
     * with a filled checkbox list.
     */
    fun toPushDetail() : DortaLorSettingPushDetail {
        return DortaLorSettingPushDetail(
            pushDateTextList = optionTitles ?: emptyList(),
            pushDateCheckBoxList = pushOptions ?: emptyList(),
            pushTextDefaultList = defaultContents ?: emptyList(),
            pushTextCustomSelected = isUseCustomContents ?: false,
            pushTextCustom = pushContents ?: "",
            signalCode = signalCode ?: "",
        )
    }
}
