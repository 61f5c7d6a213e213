/*
 * Extension helpers for ApiResult: one acts on successes in a flow, and the other strips the
 * ModernApiResponse envelope from a result.
 */
package app.result

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Every element passes downstream unchanged. action runs only for SuccessResult, and other results
 * are skipped.
 */
inline fun <T> Flow<ApiResult<T>>.onSuccess(
    crossinline action: suspend (T) -> Unit,
) = onEach { result ->
    when (result) {
        is ApiResult.SuccessResult -> action(result.data)
        else -> {}
    }
}

/**
 * An error keeps its throwable but is rebuilt under the new type parameter.
 */
fun <T> ApiResult<ModernApiResponse<T>>.unwrapResponse(): ApiResult<T> =
    when (this) {
        is ApiResult.SuccessResult ->
            ApiResult.SuccessResult(data.data) // Unwrapping the inner data
        is ApiResult.ErrorResult ->
            ApiResult.ErrorResult(throwable)  // Forwarding the error
    }
