/*
 * Holds a result code and message, mapped by Gson from the JSON keys resultcode and resultmessage.
 */
package com.ralrivan.common.data.model

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

@Keep
data class LoggingResponse(
    @SerializedName("resultcode") val resultcode: String,
    @SerializedName("resultmessage") val resultmessage: String
) : ApiResponseModel
