/*
 * Wraps a single scroll state string that Gson reads from the JSON key state.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class WebViewScrollState(
    @SerializedName(value = "state")
    val state: String
)
