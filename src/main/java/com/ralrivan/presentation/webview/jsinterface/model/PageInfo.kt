package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * The flags are nullable strings, not Booleans, so callers interpret their text.
 */
data class PageInfo(
    @c_2("url")
    var url: String?,
    @c_2("title")
    var title: String?,
    @c_2("closeYn")
    val closeYn: String?,
    @c_2("isGet")
    val isGet: String?,
    @c_2("isBack")
    val isBack: String?,
    @c_2("isSlideUp")
    val isSlideUp: String?,
)
