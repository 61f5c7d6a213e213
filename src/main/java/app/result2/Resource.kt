/*
 * Loading result: failure with its cause, in progress, or data.
 */
package app.result2

sealed interface Resource<out T> {
    data class Error(val exception: Throwable) : Resource<Nothing>
    data object Loading : Resource<Nothing>
    data class Success<T>(val data: T) : Resource<T>
}
