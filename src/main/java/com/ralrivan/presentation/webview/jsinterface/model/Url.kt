package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * The url is non-null, so Kotlin code cannot build this without one.
 */
data class Url(
    @c_2(value = "url")
    val url: String
)
