package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * Only method may be null; title, url and transition are always required.
 */
data class WebScreenInfo(
    @c_2("title")
    val title: String,
    @c_2("url")
    val url: String,
    @c_2("method")
    val method: String?,
    @c_2("transition")
    val transition: String,
)
