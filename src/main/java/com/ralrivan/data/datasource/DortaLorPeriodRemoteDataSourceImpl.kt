package com.ralrivan.data.datasource

import api.WCareHomeApiService

class DortaLorPeriodRemoteDataSourceImpl(
    private val apiService: WCareHomeApiService
) : StatusSource {
    /**
     * Passes straight through to the API, with no caching or mapping.
     */
    override suspend fun fetchStatus() = apiService.fetchStatus()
}
