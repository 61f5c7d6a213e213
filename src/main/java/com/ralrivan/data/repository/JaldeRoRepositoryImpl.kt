/*
 * Keeps the enabled switch in a local toggle source and converts the remote stream's results into
 * domain data. observeEnabled emits one result for each upstream emission. On success it takes
 * liveCastingInformation from the response and converts it with toJaldeRo. On error it re-wraps
 * the same throwable in a new ErrorResult, so the failure cause reaches the collector.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import app.live.JaldeRoData
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.datasource.StreamSource
import com.ralrivan.data.datasource.ToggleSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class JaldeRoRepositoryImpl @Inject constructor(
    private val jaldeRoLocalDataSource: ToggleSource,
    private val jaldeRoRemoteDataSource: StreamSource,
) : ToggleRepository {
    override fun setEnabled(enabled: Boolean) {
        jaldeRoLocalDataSource.setEnabled(enabled)
    }

    override fun isEnabled(): Boolean = jaldeRoLocalDataSource.isEnabled()

    override fun observeEnabled(): Flow<ApiResult<JaldeRoData>> {
        return jaldeRoRemoteDataSource.observeStream().map { result ->
            when (result) {
                is ApiResult.SuccessResult -> {
                    val response = result.data
                    val entity = response.liveCastingInformation

                    ApiResult.SuccessResult(entity.toJaldeRo())
                }
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }
    }
}
