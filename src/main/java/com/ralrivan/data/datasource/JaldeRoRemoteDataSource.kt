/*
 * Wraps one fetchJaldeRo call in a cold flow, so each collection makes a new request and emits its
 * unwrapped response once.
 */
package com.ralrivan.data.datasource

import app.remote.api.JaldeRoService
import app.result.unwrapResponse
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class JaldeRoRemoteDataSource @Inject constructor(
    private val jaldeRoApiService: JaldeRoService
) : StreamSource {

    override fun observeStream() = flow {
        emit(jaldeRoApiService.fetchJaldeRo().unwrapResponse())
    }

}
