/*
 * Gson payload whose "isEnabled" flag arrives as a string, not a boolean.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class IsEnabled(
    @SerializedName("isEnabled")
    val isEnabled: String,
)
