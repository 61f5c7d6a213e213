/*
 * Gson-parsed API reply that carries the isAgreement flag, which is null when the field is absent.
 * @Keep preserves the class for reflection.
 */
package com.ralrivan.feature.telrilor.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralrivan.common.model.api.ApiResponseModel

@Keep
data class TelriLorAgreementStateResponse(
    @SerializedName("isAgreement")
    val isAgreement: Boolean?
) : ApiResponseModel
