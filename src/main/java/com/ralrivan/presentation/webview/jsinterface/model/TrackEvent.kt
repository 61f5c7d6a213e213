/*
 * Carries an event type, a property map and a URL, all nullable, read by Gson from snake_case JSON
 * keys.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the Any values of eventProperties with generic types, so JSON numbers arrive as
 * Double.
 */
data class TrackEvent(
    @SerializedName(value = "event_type")
    val eventType: String?,

    @SerializedName(value = "event_properties")
    val eventProperties: Map<String, Any>?,

    @SerializedName(value = "url")
    val url: String?,
)
