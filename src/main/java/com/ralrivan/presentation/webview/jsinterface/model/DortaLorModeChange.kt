/*
 * Holds one nullable string that Gson fills from the JSON key modeUpdated.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class DortaLorModeChange(
    @SerializedName(value = "modeUpdated")
    val modeUpdated: String?
)
