/*
 * Wraps a single non-null text string read from JSON by Gson.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class Text(
    @SerializedName("text")
    val text: String
)
