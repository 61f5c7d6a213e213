/*
 * Pairs a storage key with a callback name, both read from JSON by Gson.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NativeStorageCallBackName(
    @SerializedName("key")
    val key: String,
    @SerializedName("callbackName")
    val callbackName: String
)
