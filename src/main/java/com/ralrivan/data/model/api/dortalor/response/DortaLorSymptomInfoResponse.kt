/*
 * Gson-mapped root of the symptom response: three Boolean flags, prompt texts and the category
 * list. Every field is nullable, and toSymptomInfo turns nulls into false, empty strings or empty
 * lists.
 */
package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class DortaLorSymptomInfoResponse(
    @SerializedName("isEmptySymptom") val isEmptySymptom: Boolean?,
    @SerializedName("isLoveDay") val isLoveDay: Boolean?,
    @SerializedName("recordPromptTitle") val recordPromptTitle: String?,
    @SerializedName("recordPromptMessage") val recordPromptMessage: String?,
    @SerializedName("symptomInfoList") val symptomInfoList: List<DortaLorSymptomInfoListResponse>?,
    @SerializedName("isMenses") val isMenses: Boolean?,
) : ApiResponseModel
