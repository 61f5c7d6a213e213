/*
 * Holds a video id and a mutable, nullable callback name; @Keep stops shrinking tools from
 * removing or renaming it, so Gson reflection still finds its fields.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoID(
    @SerializedName("id")
    val id: String,
    @SerializedName("callbackName")
    var callbackName: String?,
)
