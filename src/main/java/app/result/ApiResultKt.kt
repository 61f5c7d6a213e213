package app.result

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import wb.e_2
import wb.g_2

/**
 * The action runs only for SuccessResult; every other result is skipped without error.
 */
inline fun e_2<ApiResult<Any>>.onSuccess(
    crossinline action: suspend (Any) -> Unit,
) = g_2.D(this) { result ->
    when (result) {
        is ApiResult.SuccessResult -> action(result.data)
        else -> {}
    }
}

/**
 * Success swaps the envelope for its inner data; an error keeps the same throwable.
 */
fun <T> ApiResult<ModernApiResponse<T>>.unwrapResponse(): ApiResult<T> =
    when (this) {
        is ApiResult.SuccessResult ->
            ApiResult.SuccessResult(data.data) // Unwrapping the inner data
        is ApiResult.ErrorResult ->
            ApiResult.ErrorResult(throwable)  // Forwarding the error
    }
