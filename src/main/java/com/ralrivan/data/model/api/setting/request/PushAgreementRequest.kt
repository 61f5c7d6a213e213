/*
 * Gson-serialized request body carrying the user's push agreement flag.
 */
package com.ralrivan.data.model.api.setting.request

import com.google.gson.annotations.SerializedName

data class PushAgreementRequest(
    @SerializedName("pushAgreement")
    val pushAgreement: Boolean,
)
