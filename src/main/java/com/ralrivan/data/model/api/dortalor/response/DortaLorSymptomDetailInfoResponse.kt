/*
 * Gson-mapped detail category of a symptom response: a category code, an optional tip string, and
 * the symptoms nested under that category.
 */
package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class DortaLorSymptomDetailInfoResponse(
    @SerializedName("detailCategoryCode") val detailCategoryCode: String?,
    @SerializedName("detailCategoryTip") val detailCategoryTip: String?,
    @SerializedName("symptomList") val symptomList: List<DortaLorSymptomResponse>?
) : ApiResponseModel
