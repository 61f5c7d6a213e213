/*
 * Holds nullable share text read from the JSON field snsText.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class ShareData(
    @SerializedName("snsText")
    val snsText: String?
)
