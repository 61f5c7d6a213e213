/*
 * Gson-mapped result of a logging call, carrying its result code and message.
 */
package com.ralrivan.data.model.api.logging

import com.google.gson.annotations.SerializedName

data class LoggingResponse(
    @SerializedName("resultcode")
    val resultcode: String,
    @SerializedName("resultmessage")
    val resultmessage: String,
)
