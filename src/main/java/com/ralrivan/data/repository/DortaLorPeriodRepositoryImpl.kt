/*
 * Implements the home repository by passing each call to one of two sources. observeHome wraps the
 * remote status flow in a hand-written Flow. That Flow's collector turns each ApiResult of
 * PeriodDataResponse into an ApiResult of PeriodData before handing it downstream. The mapping is
 * cold: nothing runs until a caller collects, and each collection subscribes to the remote stream
 * again.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import app.cycle.PeriodData
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.datasource.HomeDataSource
import com.ralrivan.data.datasource.DortalorSettingsSource
import com.ralrivan.data.model.api.dortalor.PeriodDataResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.ralrivan.domain.model.dortalor.WidgetTheme
import java.time.LocalDate

/**
 * Only observeHome reads the remote source; every other call goes to dortaLorPeriodLocalDataSource.
 */
class DortaLorPeriodRepositoryImpl @Inject constructor(
    private val dortaLorRemoteDataSource: DortalorSettingsSource,
    private val dortaLorPeriodLocalDataSource: HomeDataSource
) : HomeRepository {

    override fun observeHome(): Flow<ApiResult<PeriodData>> =
        dortaLorRemoteDataSource.observeStatus().mapPeriodData()

    /**
     * Returns the local source's flow unchanged, so any mapping or error handling belongs to that
     * flow's collector.
     */
    override suspend fun refreshHome(): Flow<Map<Int, WidgetTheme>> =
        dortaLorPeriodLocalDataSource.refresh()

    override suspend fun submitForm(request: Map<Int, WidgetTheme>) {
        dortaLorPeriodLocalDataSource.submitForm(request)
    }

    override suspend fun loadBanners() =
        dortaLorPeriodLocalDataSource.loadBanners()

    override suspend fun loadMenus() =
        dortaLorPeriodLocalDataSource.loadMenus()

    override suspend fun loadNotices() =
        dortaLorPeriodLocalDataSource.loadNotices()

    override suspend fun loadEvents() =
        dortaLorPeriodLocalDataSource.loadEvents()

    override suspend fun loadHomeData() {
        dortaLorPeriodLocalDataSource.loadHomeData()
    }

    override suspend fun fetchItem(itemId: String?) {
        dortaLorPeriodLocalDataSource.fetchItem(itemId)
    }

    override suspend fun updateItems(period: ArrayList<LocalDate>, page: Int) {
        dortaLorPeriodLocalDataSource.updateItems(period, page)
    }

    private fun Flow<ApiResult<PeriodDataResponse>>.mapPeriodData(): Flow<ApiResult<PeriodData>> =
        PeriodDataFlow(this)

    /**
     * Every collect call starts a fresh collection of source, so two collectors of observeHome
     * cause two upstream collections.
     */
    private class PeriodDataFlow(
        private val source: Flow<ApiResult<PeriodDataResponse>>
    ) : Flow<ApiResult<PeriodData>> {
        override suspend fun collect(collector: FlowCollector<ApiResult<PeriodData>>) {
            source.collect(PeriodDataMappingCollector(collector))
        }

        // Forwards exactly one mapped value for each upstream value, in the same order and on the
        // same coroutine as the upstream emission.
        private class PeriodDataMappingCollector(
            private val downstream: FlowCollector<ApiResult<PeriodData>>
        ) : FlowCollector<ApiResult<PeriodDataResponse>> {
            override suspend fun emit(value: ApiResult<PeriodDataResponse>) {
                // Because this when is used as an expression, it must cover every ApiResult case.
                // Success data is converted through toPeriodData, while an error is rebuilt around
                // the same throwable.
                val mapped = when (value) {
                    is ApiResult.SuccessResult -> ApiResult.SuccessResult(value.data.toPeriodData())
                    is ApiResult.ErrorResult -> ApiResult.ErrorResult(value.throwable)
                }
                // Downstream emit suspends until the collector has handled the value, so a slow
                // collector also holds back the remote stream.
                downstream.emit(mapped)
            }
        }
    }
}
