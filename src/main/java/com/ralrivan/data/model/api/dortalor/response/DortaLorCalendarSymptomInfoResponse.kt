/*
 * Holds one calendar day's symptom and love-day flags parsed from JSON, with every field nullable,
 * so readers supply defaults.
 */
package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName
import java.util.Date

data class DortaLorCalendarSymptomInfoResponse(
    @SerializedName("symptomDate") val symptomDate: Date?,
    @SerializedName("isSymptomInput") val isSymptomInput: Boolean?,
    @SerializedName("isLoveDay") val isLoveDay: Boolean?
): ApiResponseModel
