/*
 * Retrofit asks this factory about each service method: get claims only Call<ApiResult<T>> return
 * types and wraps each call in ApiResultCall, which turns every response or failure into an
 * ApiResult before the caller sees it. ApiResultCall hands cancellation, cloning, the request and
 * the timeout to the wrapped call, so it behaves like that call except for its result type.
 */
package app.network

import app.api.ApiErrorHandler
import com.ralrivan.core.network.ApiResult
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a service method return ApiResult: `suspend fun x(): ApiResult<T>` or `fun x(): Call<ApiResult<T>>`.
 * Every answer becomes a successful Response holding SuccessResult(body), or ErrorResult with what the
 * ApiErrorHandler makes of the response (an error envelope, a redirect, a non-2xx status) or with the
 * transport failure; so a suspend call never throws for these.
 */
class ApiResultCallAdapterFactory(private val errorHandler: ApiErrorHandler) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Retrofit presents a suspend method's return type as Call<ApiResult<T>>, so both declared
        // forms reach this check; returning null lets Retrofit try the next factory.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        // The body type is the T the converter parses, e.g. Call<ApiResult<User>> gives User.
        val bodyType = getParameterUpperBound(0, resultType)
        return object : CallAdapter<Any, Call<ApiResult<Any>>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Call<ApiResult<Any>> = ApiResultCall(call, errorHandler)
        }
    }

    private class ApiResultCall(
        private val delegate: Call<Any>,
        private val errorHandler: ApiErrorHandler,
    ) : Call<ApiResult<Any>> {

        /**
         * The mapped error is checked before the body, so a response the handler maps to an error
         * stays an ErrorResult even when it has a body. A response with no mapped error and a null
         * body, such as a 204, becomes an ErrorResult naming its status code.
         */
        private fun toResult(response: Response<Any>): ApiResult<Any> {
            val error = errorHandler.mapError(response)
            val body = response.body()
            return when {
                error != null -> ApiResult.ErrorResult(error)
                body == null -> ApiResult.ErrorResult(IOException("empty body, HTTP ${response.code()}"))
                else -> ApiResult.SuccessResult(body)
            }
        }

        override fun enqueue(callback: Callback<ApiResult<Any>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    callback.onResponse(this@ApiResultCall, Response.success(toResult(response)))
                }

                // A transport failure is handed over as a successful Response holding an
                // ErrorResult, so the caller's onFailure is not invoked.
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    callback.onResponse(this@ApiResultCall, Response.success(ApiResult.ErrorResult(t)))
                }
            })
        }

        /**
         * Only an IOException from the wrapped call becomes an ErrorResult; any other exception
         * leaves this method.
         */
        override fun execute(): Response<ApiResult<Any>> = Response.success(
            try {
                toResult(delegate.execute())
            } catch (e: IOException) {
                ApiResult.ErrorResult(e)
            }
        )

        /**
         * The wrapped call is cloned too, so the copy can run again under the same error handler.
         */
        override fun clone(): Call<ApiResult<Any>> = ApiResultCall(delegate.clone(), errorHandler)
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
