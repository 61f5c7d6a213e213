package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * Detail categories under one top-level categoryCode; either may be null.
 */
data class DortaLorSymptomInfoListResponse(
    @c_2("categoryCode") val categoryCode: String?,
    @c_2("detailCategoryList") val detailCategoryList: List<DortaLorSymptomDetailInfoResponse>?
) : ApiResponseModel
