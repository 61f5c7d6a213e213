/*
 * Gson payload carrying an optional entrySource string under its matching JSON key.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class EntrySource(
    @SerializedName("entrySource")
    val entrySource: String? = "",
)
