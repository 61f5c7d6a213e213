package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * Both fields are nullable and mutable, so callers must handle null.
 */
data class OrderData(
    @c_2("url")
    var url: String?,
    @c_2("postData")
    var postData: String?
)
