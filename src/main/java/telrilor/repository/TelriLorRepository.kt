package telrilor.repository

import app.notification.event.ItemListPage
import com.ralrivan.core.network.ApiResult
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategory
import kotlinx.coroutines.flow.Flow

/** The notification inbox's server data ([TelriLorRepositoryImpl]); every flow is cold. */
interface TelriLorRepository {
    suspend fun fetchCategories(): Flow<ApiResult<List<TelriLorListCategory>>>

    /** One page (30 a page, from 0) of a category's notifications and the category's total count. */
    suspend fun fetchContents(categoryId: String, accessTime: Int): Flow<ApiResult<ItemListPage>>

    /** Whether the native inbox is switched on (remote config). */
    fun isAvailable(): Boolean

    /** Whether the member agreed to receive the category's pushes. */
    suspend fun fetchAgreementState(uuid: String): Flow<ApiResult<Boolean>>

    /** Marks a notification read (its pushSeq); the flow completes once the server answered. */
    suspend fun fetchRawAgreementState(uuid: String): Flow<Unit>

    // The same calls under the names their users ask for.

    suspend fun fetchList() = fetchCategories()

    suspend fun fetchFlag(linkType: String) = fetchAgreementState(linkType)

    suspend fun fetchPage(linkType: String, page: Int) = fetchContents(linkType, page)

    suspend fun markAsRead(pushSeq: String) = fetchRawAgreementState(pushSeq)

    /** The inbox can be opened (its link action runs). */
    fun isReady(): Boolean = isAvailable()
}
