package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * When built without arguments this defaults to null, not an empty list.
 */
data class SupportedScripts(
    @c_2("scripts")
    val scripts: List<String>? = null
)
