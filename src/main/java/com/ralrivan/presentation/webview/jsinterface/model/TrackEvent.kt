package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * Every field is nullable, so handlers must cope with any of them being absent.
 */
data class TrackEvent(
    @c_2(value = "event_type")
    val eventType: String?,

    @c_2(value = "event_properties")
    val eventProperties: Map<String, Any>?,

    @c_2(value = "url")
    val url: String?,
)
