/*
 * Wraps one URL string that Gson reads from the JSON key url.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class Url(
    @SerializedName(value = "url")
    val url: String
)
