package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * The property is declared non-null and has no default, so construction needs a script.
 */
data class Script(
    @c_2("script")
    val script: String
)
