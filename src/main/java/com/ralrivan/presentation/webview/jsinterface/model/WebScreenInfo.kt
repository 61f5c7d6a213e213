/*
 * Describes a screen by title, URL, an optional method and a transition, each read by Gson from
 * the same-named JSON key.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class WebScreenInfo(
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("method")
    val method: String?,
    @SerializedName("transition")
    val transition: String,
)
