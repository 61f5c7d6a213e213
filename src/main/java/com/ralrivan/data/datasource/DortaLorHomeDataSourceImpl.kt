/*
 * Fulfils ConfigSource by passing fetchConfig straight to the home API service, with no caching or
 * mapping.
 */
package com.ralrivan.data.datasource

import app.api.service.DortaLorHomeApiService
import javax.inject.Inject

class DortaLorHomeDataSourceImpl @Inject constructor(
    private val dortaLorHomeApiService: DortaLorHomeApiService
) : ConfigSource {
    override suspend fun fetchConfig() = dortaLorHomeApiService.fetchHome()
}
