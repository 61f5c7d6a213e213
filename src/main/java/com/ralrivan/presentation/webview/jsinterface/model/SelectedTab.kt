package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * The tab ID is nullable, so callers must handle a missing selection.
 */
data class SelectedTab(
    @c_2("selectedTabID")
    val selectedTabID: String?,
)
