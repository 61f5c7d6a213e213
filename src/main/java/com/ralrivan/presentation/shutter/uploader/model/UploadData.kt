/*
 * Threshold, url and id read by Gson; id defaults to an empty string when omitted in Kotlin.
 */
package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class UploadData(
    @SerializedName("threshold")
    var threshold: ThresholdData?,
    @SerializedName("url")
    var url: String?,
    @SerializedName("id")
    var id: String? = ""
) : Serializable
