package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * Impact is a free-form string; nothing here limits it to a fixed set of values.
 */
data class VibrationImpact(
    @c_2(value = "impact")
    val impact: String
)
