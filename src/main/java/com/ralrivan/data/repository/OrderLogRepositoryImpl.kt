/*
 * Forwards data to a token source as numbered entries, but only while the source holds a non-empty
 * token. Clearing blanks the refresh token and restarts the numbering.
 */
package com.ralrivan.data.repository

import com.ralrivan.data.datasource.TokenSource
import javax.inject.Inject

internal class OrderLogRepositoryImpl @Inject constructor(
    private val orderLogRemoteDataSource: TokenSource,
) :
    CacheRepository {

    private var msgIdx = 0
    private var lastData: String? = null

    override fun putCache(data: String) {
        if (orderLogRemoteDataSource.hasToken() && orderLogRemoteDataSource.getToken().isNotEmpty()) {
            // Each new message bumps the counter and is sent numbered, e.g. "[1]abc", while
            // repeated data is ignored.
            if (lastData != data) {
                lastData = data
                msgIdx += 1
                orderLogRemoteDataSource.setToken("[$msgIdx]${data}")
            }
            lastData = data
        }
    }

    override fun clearCache() {
        orderLogRemoteDataSource.setRefreshToken("")
        // lastData is not reset here, so data equal to the last value is still skipped after a
        // clear. The next different value is sent as "[1]...".
        msgIdx = 0
    }

    override fun removeCache(ordNo: String) = orderLogRemoteDataSource.setRefreshToken(ordNo)
}
