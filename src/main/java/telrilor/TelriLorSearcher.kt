/*
 * Runs three repository fetches (list, flag and page) at the same time inside one channel flow and
 * merges their results into a single TelriLor. Each fetch writes its latest success into a local
 * variable that the merge step reads. An error sends Resource.Error and cancels that fetch. The
 * merge runs only after all three have been awaited, and the flow then stays open until the
 * collector stops.
 */
package telrilor

import telrilor.repository.TelriLorRepository
import app.notification.event.TelriLorListSearchModel
import app.notification.event.ItemListPage
import app.result2.Resource
import com.ralrivan.core.network.ApiResult
import com.ralrivan.feature.telrilor.domain.model.TelriLor
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategory as TelriLorItem
import com.ralrivan.feature.telrilor.domain.model.TelriLorListContent
import com.ralrivan.feature.telrilor.domain.model.TelriLorListItem
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class TelriLorSearcher @Inject constructor(val repository: TelriLorRepository) {
    fun search(searchModel: TelriLorListSearchModel): Flow<Resource<TelriLor>> = channelFlow<Resource<TelriLor>> {
        var list: List<TelriLorItem>? = null
        // Stays true if fetchFlag emits no success.
        var flag = true
        var page: ItemListPage? = null

        val listDeferred = async {
            repository.fetchList().collectLatest {
                when(it) {
                    is ApiResult.SuccessResult -> { list = it.data }
                    is ApiResult.ErrorResult -> { trySend(Resource.Error(it.throwable)); cancel() }
                }

            }
        }

        val flagDeferred = async {
            repository.fetchFlag(searchModel.linkType).collectLatest {
                when(it) {
                    is ApiResult.SuccessResult -> { flag = it.data }
                    is ApiResult.ErrorResult -> { trySend(Resource.Error(it.throwable)); cancel() }
                }

            }
        }

        val pageDeferred = async {
            repository.fetchPage(searchModel.linkType, searchModel.pageNo).collectLatest {
                when(it) {
                    is ApiResult.SuccessResult -> { page = it.data }
                    is ApiResult.ErrorResult -> { trySend(Resource.Error(it.throwable)); cancel() }
                }
            }
        }

        // All three fetches already run in parallel; awaiting them in sequence only waits for
        // every collection to finish.
        listDeferred.await()
        flagDeferred.await()
        pageDeferred.await()

        // With no page, items is empty and totalCount is -1; items that are not TelriLorListItem
        // are dropped.
        val telriLorListContent = TelriLorListContent(
            items = page?.items?.filterIsInstance<TelriLorListItem>() ?: listOf(),
            totalCount = page?.position ?: -1,
            isAgreement = flag,
        )
        // A list that never arrived becomes an empty list.
        trySend(Resource.Success(TelriLor(list.orEmpty(), telriLorListContent)))
        // Keeps the channel open after the single emission until the collector cancels.
        awaitClose()
    }
}
