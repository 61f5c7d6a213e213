/*
 * Sends status requests straight to the API service and returns its result unchanged.
 */
package com.ralrivan.data.datasource

import app.api.service.DortaLorHomeApiService
import javax.inject.Inject

class DortaLorPeriodRemoteDataSourceImpl @Inject constructor(
    private val apiService: DortaLorHomeApiService
) : StatusSource {
    override suspend fun fetchStatus() = apiService.fetchStatus()
}
