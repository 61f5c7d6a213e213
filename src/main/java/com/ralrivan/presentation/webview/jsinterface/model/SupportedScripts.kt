/*
 * Holds an optional list of script strings, defaulting to null.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class SupportedScripts(
    @SerializedName("scripts")
    val scripts: List<String>? = null
)
