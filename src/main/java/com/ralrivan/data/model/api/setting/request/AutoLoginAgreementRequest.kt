/*
 * Gson-serialized request body carrying the user's auto-login agreement flag.
 */
package com.ralrivan.data.model.api.setting.request

import com.google.gson.annotations.SerializedName

data class AutoLoginAgreementRequest (
    @SerializedName("autoLoginAgreement")
    val autoLoginAgreement: Boolean,
)
