package com.ralrivan.data.model.api.dortalor.response

import app.cycle.DortaLorSettingPushDetail
import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2
import java.io.Serializable

data class DortaLorSettingPushDetailResponse(
    @c_2("signalCode") val signalCode: String?,
    @c_2("isUse") val isUse : Boolean?,
    @c_2("pushOptions") val pushOptions: List<Boolean>?,
    @c_2("optionTitles") val optionTitles : List<String>?,
    @c_2("defaultContents") val defaultContents : List<String>?,
    @c_2("isUseCustomContents") val isUseCustomContents : Boolean?,
    @c_2("pushContents") val pushContents : String?,
): Serializable, ApiResponseModel {
    /**
     * Missing lists become empty lists independently of each other, so optionTitles, pushOptions
     * and defaultContents may differ in length. Nothing here checks that they line up.
     */
    fun toPushDetail() : DortaLorSettingPushDetail {
        return DortaLorSettingPushDetail(
            optionTitles = optionTitles ?: emptyList(),
            pushOptions = pushOptions ?: emptyList(),
            defaultContents = defaultContents ?: emptyList(),
            isUseCustomContents = isUseCustomContents ?: false,
            pushContents = pushContents ?: "",
            signalCode = signalCode ?: "",
        )
    }
}
