/*
 * Declares suspending personal-mode widget calls: fetch all widgets, fetch one by a nullable type,
 * and save a nullable response.
 */
package com.ralrivan.data.datasource

import com.ralrivan.data.model.api.dortalor.response.PersonalModeWidgetResponse

interface PersonalModeSource {
    suspend fun fetchWidget()
    suspend fun fetchWidgetByType(type: String?): String?
    suspend fun saveWidget(personalModeWidgetResponse: PersonalModeWidgetResponse?)
}
