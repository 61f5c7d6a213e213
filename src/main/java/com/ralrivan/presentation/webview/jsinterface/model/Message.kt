/*
 * Gson payload carrying a single required "message" string.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("message")
    val message: String,
)
