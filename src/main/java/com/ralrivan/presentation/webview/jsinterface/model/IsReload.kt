/*
 * Gson payload whose "isReload" flag arrives as a string, not a boolean.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class IsReload(
    @SerializedName("isReload")
    val isReload: String,
)
