package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * All fields are nullable, so callers must choose defaults when keys are missing.
 */
data class DortaLorSymptomResponse(
    @c_2("symptomCode") val symptomCode: String?,
    @c_2("symptomName") val symptomName: String?,
    @c_2("drawerSymptomName") val drawerSymptomName: String?,
    @c_2("isSymptom") val isSymptom: Boolean?
): ApiResponseModel
