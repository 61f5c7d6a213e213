/*
 * Gson payload of a storage key with an optional value and callback name; JSON "callbackName" maps
 * to callBackName.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class NativeStorage(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String?,
    @SerializedName("callbackName")
    val callBackName: String?,
)
