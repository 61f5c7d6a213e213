/*
 * Holds a message, data string and success flag, with defaults allowing a no-argument constructor;
 * every field is mutable.
 */
package com.ralrivan.common.model.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OrderLogResponse(
    @SerializedName("message") var message: String = "",
    @SerializedName("data") var data: String = "",
    @SerializedName("succeeded") var succeeded: Boolean = false
) : ApiResponseModel
