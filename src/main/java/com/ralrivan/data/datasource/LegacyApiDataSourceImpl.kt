/*
 * Declares a MarkerSource that holds a legacy API service and a user-agent string.
 */
package com.ralrivan.data.datasource

import app.legacy.LegacyApiService

class LegacyApiDataSourceImpl(
    private val legacyApiService: LegacyApiService,
    private val userAgent: String
) : MarkerSource
