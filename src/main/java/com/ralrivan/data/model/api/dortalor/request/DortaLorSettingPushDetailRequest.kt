/*
 * Bundles a signal code, three lists, a custom-contents flag and a push contents string into one
 * API request, with each Gson key matching its property name.
 */
package com.ralrivan.data.model.api.dortalor.request

import com.ralrivan.common.model.api.ApiRequestModel
import com.google.gson.annotations.SerializedName

/**
 * The constructor checks nothing, so the three lists may be empty or differ in length.
 */
data class DortaLorSettingPushDetailRequest(
    @SerializedName("signalCode")
    val signalCode: String,
    @SerializedName("optionTitles")
    val optionTitles: List<String>,
    @SerializedName("pushOptions")
    val pushOptions: List<Boolean>,
    @SerializedName("defaultContents")
    val defaultContents: List<String>,
    @SerializedName("isUseCustomContents")
    val isUseCustomContents: Boolean,
    @SerializedName("pushContents")
    val pushContents: String,
) : ApiRequestModel
