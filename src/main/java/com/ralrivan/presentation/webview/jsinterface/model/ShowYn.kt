package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * The flag is a String, not a Boolean, so callers interpret its text.
 */
data class ShowYn(
    @c_2("showYn")
    val showYn: String
)
