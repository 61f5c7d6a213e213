package com.ralrivan.data.model.api.logging

import k8.c_2

/**
 * Both fields are non-null, so no empty-string fallback applies here.
 */
data class LoggingResponse(
    @c_2("resultcode")
    val resultcode: String,
    @c_2("resultmessage")
    val resultmessage: String,
)
