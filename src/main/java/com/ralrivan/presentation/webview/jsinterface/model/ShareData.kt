package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * The share text is nullable, so callers must handle it being null.
 */
data class ShareData(
    @c_2("snsText")
    val snsText: String?
)
