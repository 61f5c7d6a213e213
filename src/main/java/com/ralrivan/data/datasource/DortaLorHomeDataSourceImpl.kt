package com.ralrivan.data.datasource

import dortalor.DortaLorHomeApiService

class DortaLorHomeDataSourceImpl(
    private val dortaLorHomeApiService: DortaLorHomeApiService
) : ConfigSource {
    /**
     * Return type is inferred, so it tracks fetchHome's signature.
     */
    override suspend fun fetchConfig() = dortaLorHomeApiService.fetchHome()
}
