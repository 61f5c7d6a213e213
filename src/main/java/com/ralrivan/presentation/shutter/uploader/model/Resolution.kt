/*
 * Nullable width and height that Gson maps from the JSON keys width and height.
 */
package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Resolution(
    @SerializedName("width")
    var width: Long?,
    @SerializedName("height")
    var height: Long?
) : Serializable
