package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * modeUpdated is nullable, so handlers must allow for it being missing.
 */
data class DortaLorModeChange(
    @c_2(value = "modeUpdated")
    val modeUpdated: String?
)
