/*
 * Gson payload holding one required boolean read from the "animated" key.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class Animated(
    @SerializedName("animated")
    val animated: Boolean,
)
