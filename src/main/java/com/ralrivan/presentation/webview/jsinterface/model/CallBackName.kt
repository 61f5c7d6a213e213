/*
 * Gson payload with an optional callback name; @Keep stops shrinking from renaming or removing it.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CallBackName(
    @SerializedName("callbackName")
    val callbackName: String?,
)
