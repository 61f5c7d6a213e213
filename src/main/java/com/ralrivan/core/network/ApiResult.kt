/*
 * Carries an API call's outcome as either a value or its throwable.
 */
package com.ralrivan.core.network

import androidx.annotation.Keep

@Keep
sealed class ApiResult<out T> {
    data class SuccessResult<out T>(val data: T) : ApiResult<T>()
    data class ErrorResult(val throwable: Throwable) : ApiResult<Nothing>()
}
