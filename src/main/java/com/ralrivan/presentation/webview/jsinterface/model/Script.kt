/*
 * Wraps one non-null script string read from the JSON field.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class Script(
    @SerializedName("script")
    val script: String
)
