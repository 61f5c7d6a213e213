/*
 * Holds one symptom entry that Gson fills from the JSON keys named in each annotation; every field
 * is nullable, so any key missing from the payload leaves that field null.
 */
package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class DortaLorSymptomResponse(
    @SerializedName("symptomCode") val symptomCode: String?,
    @SerializedName("symptomName") val symptomName: String?,
    @SerializedName("drawerSymptomName") val drawerSymptomName: String?,
    @SerializedName("isSymptom") val isSymptom: Boolean?
): ApiResponseModel
