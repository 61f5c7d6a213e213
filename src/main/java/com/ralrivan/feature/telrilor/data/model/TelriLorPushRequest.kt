/*
 * Wraps one non-null push send sequence as an API request body, serialized under the key
 * pushSndSeq.
 */
package com.ralrivan.feature.telrilor.data.model

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiRequestModel
import com.google.gson.annotations.SerializedName

@Keep
data class TelriLorPushRequest(
    /* 푸시발송일련번호 */
    @SerializedName("pushSndSeq")
    val pushSndSeq: String
) : ApiRequestModel
