/*
 * Holds a non-null showYn flag kept as a string, not a boolean.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class ShowYn(
    @SerializedName("showYn")
    val showYn: String
)
