/*
 * Wraps the impact string that Gson reads from the JSON key impact.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class VibrationImpact(
    @SerializedName(value = "impact")
    val impact: String
)
