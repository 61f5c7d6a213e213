package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * The property is non-null with no default, so construction requires a value.
 */
data class Text(
    @c_2("text")
    val text: String
)
