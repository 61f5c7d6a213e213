package com.ralrivan.core.network

import androidx.annotation.Keep

@Keep
sealed class ApiResult<out T> {
    /**
     * Data is untyped and may be null, so callers cast it themselves.
     */
    data class Success(val data: Any?) : ApiResult<Nothing>()
    data class Error(val throwable: Throwable) : ApiResult<Nothing>()
}
