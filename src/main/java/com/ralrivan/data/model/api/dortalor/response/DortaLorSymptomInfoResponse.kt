package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * Every field is nullable; toSymptomInfo turns null flags into false and null strings into empty
 * strings.
 */
data class DortaLorSymptomInfoResponse(
    @c_2("isEmptySymptom") val isEmptySymptom: Boolean?,
    @c_2("isLoveDay") val isLoveDay: Boolean?,
    @c_2("recordPromptTitle") val recordPromptTitle: String?,
    @c_2("recordPromptMessage") val recordPromptMessage: String?,
    @c_2("symptomInfoList") val symptomInfoList: List<DortaLorSymptomInfoListResponse>?,
    @c_2("isMenses") val isMenses: Boolean?,
) : ApiResponseModel
