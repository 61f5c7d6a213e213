package remote

import com.ralrivan.core.network.ApiResult
import com.ralrivan.feature.telrilor.data.model.TelriLorAgreementStateResponse
import com.ralrivan.feature.telrilor.data.model.TelriLorCategoryResponse
import com.ralrivan.feature.telrilor.data.model.TelriLorContentResponse
import kotlinx.coroutines.flow.Flow

/**
 * The notification inbox's server calls (TelriLorDataSourceImpl); every flow is cold.
 */
interface AlarmBoxRemoteSource {
    fun isAvailable(): Boolean
    suspend fun fetchCategories(): Flow<ApiResult<List<TelriLorCategoryResponse>>>
    suspend fun fetchContents(categoryId: String, accessTime: Int): Flow<ApiResult<TelriLorContentResponse>>
    suspend fun fetchAgreementState(uuid: String): Flow<ApiResult<TelriLorAgreementStateResponse>>
    /** Reports a click on the inbox entry (marks it read); the flow completes once it is sent. */
    suspend fun fetchRawAgreementState(uuid: String): Flow<Unit>
}
