package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * The list itself may be null, which differs from an empty list.
 */
data class RedDotEnableTab(
    @c_2("tabIDList")
    val tabIDList: List<String>?,
)
