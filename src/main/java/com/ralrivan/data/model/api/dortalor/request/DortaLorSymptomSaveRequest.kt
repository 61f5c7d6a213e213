/*
 * Sends one date together with a list of symptom strings as a single API request, which Gson
 * writes under "symptomDate" and "symptomList".
 */
package com.ralrivan.data.model.api.dortalor.request

import com.ralrivan.common.model.api.ApiRequestModel
import com.google.gson.annotations.SerializedName
import java.util.Date

data class DortaLorSymptomSaveRequest(
    @SerializedName("symptomDate")
    val symptomDate: Date,
    @SerializedName("symptomList")
    val symptomList: List<String>,
) : ApiRequestModel
