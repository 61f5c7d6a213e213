package telrilor

import app.notification.event.TelriLorListSearchModel
import com.ralrivan.core.network.ApiResult
import com.ralrivan.feature.telrilor.domain.model.TelriLorListContent
import com.ralrivan.feature.telrilor.domain.model.TelriLorListItem
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import telrilor.repository.TelriLorRepository

/**
 * One page of a category after the first load ([TelriLorSearcher] loads the categories with the
 * first page): the page's notifications, the category's total count and whether the member agreed
 * to its pushes. A failed call ends the flow with its error.
 */
class TelriLorSearch @Inject constructor(private val repository: TelriLorRepository) {
    fun search(searchModel: TelriLorListSearchModel): Flow<TelriLorListContent> = flow {
        val page = repository.fetchPage(searchModel.linkType, searchModel.pageNo).first().orThrow()
        val agreed = repository.fetchFlag(searchModel.linkType).first().orThrow()
        emit(TelriLorListContent(page.items.filterIsInstance<TelriLorListItem>(), page.position, agreed))
    }

    private fun <T> ApiResult<T>.orThrow(): T = when (this) {
        is ApiResult.SuccessResult -> data
        is ApiResult.ErrorResult -> throw throwable
    }
}
