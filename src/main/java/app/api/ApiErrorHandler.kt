package app.api

import retrofit2.Response

/** Decides whether a Retrofit response is an error; null means it is not. */
interface ApiErrorHandler {
    fun mapError(response: Response<*>): Throwable?
}
