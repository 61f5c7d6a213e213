/*
 * Holds a nullable list of tab IDs read from JSON.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class RedDotEnableTab(
    @SerializedName("tabIDList")
    val tabIDList: List<String>?,
)
