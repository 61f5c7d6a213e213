package com.ralrivan.data.datasource

import app.remote.api.JaldeRoService
import app.result.unwrapResponse
import kotlinx.coroutines.flow.flow

class JaldeRoRemoteDataSource(
    private val jaldeRoApiService: JaldeRoService
) : FeedSource {

    /**
     * Cold flow: each collection makes a new request and emits the unwrapped result.
     */
    override fun fetchJaldeRo() = flow {
        emit(jaldeRoApiService.fetchJaldeRo().unwrapResponse())
    }

}
