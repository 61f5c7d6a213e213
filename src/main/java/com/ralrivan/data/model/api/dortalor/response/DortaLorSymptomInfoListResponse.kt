/*
 * Gson-mapped symptom category holding its code and detail categories; both fields are nullable,
 * so missing JSON keys stay null.
 */
package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class DortaLorSymptomInfoListResponse(
    @SerializedName("categoryCode") val categoryCode: String?,
    @SerializedName("detailCategoryList") val detailCategoryList: List<DortaLorSymptomDetailInfoResponse>?
) : ApiResponseModel
