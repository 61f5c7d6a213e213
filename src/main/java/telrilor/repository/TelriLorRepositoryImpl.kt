/*
 * Connects a remote source to domain-level result flows. Each fetch method calls
 * AlarmBoxRemoteSource and wraps the flow it returns in a small Flow class that rewrites every
 * emitted ApiResult. Success payloads are mapped to domain types, and errors are rebuilt with the
 * same throwable, so downstream code never sees response models. The mapping runs only when the
 * returned flow is collected, once per emitted value and in upstream order. isAvailable and
 * fetchRawAgreementState pass the remote results through unchanged.
 */
package telrilor.repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import com.ralrivan.core.network.ApiResult
import com.ralrivan.feature.telrilor.data.model.TelriLorAgreementStateResponse
import com.ralrivan.feature.telrilor.data.model.TelriLorCategoryResponse
import com.ralrivan.feature.telrilor.data.model.TelriLorContentResponse
import com.ralrivan.feature.telrilor.data.model.mapToTelriLorCategory
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategory
import app.notification.event.ItemListPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import remote.AlarmBoxRemoteSource

/**
 * The application Context is held only so content responses can be mapped into list items.
 */
internal class TelriLorRepositoryImpl @Inject constructor(
    private val remoteSource: AlarmBoxRemoteSource,
    @ApplicationContext private val context: Context
) : TelriLorRepository {
    override suspend fun fetchCategories(): Flow<ApiResult<List<TelriLorListCategory>>> {
        return TelriLorCategoryFlow(remoteSource.fetchCategories())
    }

    /**
     * The mapper lambda captures context, which mapToTelriLorListItem needs. For example, a
     * success whose pagination totalCount is 42 becomes ItemListPage(items, 42).
     */
    override suspend fun fetchContents(categoryId: String, accessTime: Int): Flow<ApiResult<ItemListPage>> {
        return TelriLorContentFlow(remoteSource.fetchContents(categoryId, accessTime)) { pageResult ->
            when (pageResult) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(
                    ItemListPage(
                        pageResult.data.mapToTelriLorListItem(context),
                        // -1 when the response carries no total count
                        pageResult.data.pagination?.totalCount ?: -1
                    )
                )
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(pageResult.throwable)
            }
        }
    }

    /**
     * Not a suspend function, so callers can check availability without a coroutine. The answer
     * comes straight from the remote source.
     */
    override fun isAvailable(): Boolean {
        return remoteSource.isAvailable()
    }

    override suspend fun fetchAgreementState(uuid: String): Flow<ApiResult<Boolean>> {
        return TelriLorAgreementFlow(remoteSource.fetchAgreementState(uuid))
    }

    /**
     * Returns the remote flow unmapped: it posts the click and completes without a value.
     */
    override suspend fun fetchRawAgreementState(uuid: String): Flow<Unit> {
        return remoteSource.fetchRawAgreementState(uuid)
    }

    /**
     * Does no work until collect is called. Upstream values are then forwarded one by one through
     * TelriLorCategoryFlowCollector, which runs in the collecting coroutine.
     */
    class TelriLorCategoryFlow(private val flow: Flow<ApiResult<List<TelriLorCategoryResponse>>>) : Flow<ApiResult<List<TelriLorListCategory>>> {
        override suspend fun collect(collector: FlowCollector<ApiResult<List<TelriLorListCategory>>>) {
            flow.collect(TelriLorCategoryFlowCollector(collector))
        }

        /**
         * Wraps the downstream collector, so each upstream emission becomes exactly one downstream
         * emission.
         */
        class TelriLorCategoryFlowCollector(private val collector: FlowCollector<ApiResult<List<TelriLorListCategory>>>) : FlowCollector<ApiResult<List<TelriLorCategoryResponse>>> {
            override suspend fun emit(value: ApiResult<List<TelriLorCategoryResponse>>) {
                // Errors keep their throwable; only success payloads go through
                // mapToTelriLorCategory.
                collector.emit(
                    when (value) {
                        is ApiResult.ErrorResult -> ApiResult.ErrorResult(value.throwable)
                        is ApiResult.SuccessResult -> ApiResult.SuccessResult(value.data.mapToTelriLorCategory())
                    }
                )
            }
        }
    }

    /**
     * Unlike the other wrappers, the conversion is supplied by the caller instead of being fixed
     * in a collector class.
     */
    class TelriLorContentFlow(
        private val flow: Flow<ApiResult<TelriLorContentResponse>>,
        private val mapper: (ApiResult<TelriLorContentResponse>) -> ApiResult<ItemListPage>
    ) : Flow<ApiResult<ItemListPage>> {
        override suspend fun collect(collector: FlowCollector<ApiResult<ItemListPage>>) {
            // Each upstream value goes through mapper before the downstream collector receives it,
            // so a mapper that throws ends the collection.
            flow.map { mapper(it) }.collect(collector)
        }
    }

    class TelriLorAgreementFlow(private val flow: Flow<ApiResult<TelriLorAgreementStateResponse>>) : Flow<ApiResult<Boolean>> {
        override suspend fun collect(collector: FlowCollector<ApiResult<Boolean>>) {
            flow.collect(TelriLorAgreementFlowCollector(collector))
        }

        class TelriLorAgreementFlowCollector(private val collector: FlowCollector<ApiResult<Boolean>>) : FlowCollector<ApiResult<TelriLorAgreementStateResponse>> {
            override suspend fun emit(value: ApiResult<TelriLorAgreementStateResponse>) {
                // A missing isAgreement counts as agreed. A success with isAgreement null yields
                // SuccessResult(true), while an explicit false stays SuccessResult(false).
                collector.emit(
                    when (value) {
                        is ApiResult.ErrorResult -> ApiResult.ErrorResult(value.throwable)
                        is ApiResult.SuccessResult -> ApiResult.SuccessResult(value.data.isAgreement ?: true)
                    }
                )
            }
        }
    }
}
