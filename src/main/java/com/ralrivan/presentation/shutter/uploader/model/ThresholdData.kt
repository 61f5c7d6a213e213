/*
 * Nullable resolution and bitrate that Gson reads from the matching keys; Serializable, so it
 * nests inside UploadData.
 */
package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ThresholdData(
    @SerializedName("resolution")
    var resolution: Resolution?,
    @SerializedName("bitrate")
    var bitrate: Float?
) : Serializable
