package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * Every field is nullable; null lists are treated as empty.
 */
data class DortaLorSymptomDetailInfoResponse(
    @c_2("detailCategoryCode") val detailCategoryCode: String?,
    @c_2("detailCategoryTip") val detailCategoryTip: String?,
    @c_2("symptomList") val symptomList: List<DortaLorSymptomResponse>?
) : ApiResponseModel
