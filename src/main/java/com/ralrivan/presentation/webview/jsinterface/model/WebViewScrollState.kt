package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * The state is an unchecked string.
 */
data class WebViewScrollState(
    @c_2(value = "state")
    val state: String
)
