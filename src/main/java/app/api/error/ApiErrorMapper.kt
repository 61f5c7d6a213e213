/*
 * Turns a Retrofit response into an error, or null when there is none. A successful HTTP response
 * has its body checked by type and sent to the matching private mapper. A non-successful response
 * yields a bare Throwable.
 */
package app.api.error

import app.logging.AppLogger
import app.di2.ErrorCodeException
import app.di2.ErrorUrlException
import app.di2.NotFoundException
import app.di2.RedirectEvent
import app.di2.ServerMessageException
import app.di2.ServerErrorException
import app.di2.BadRequestException
import com.ralrivan.common.model.api.ClassicApiResponse
import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.common.model.api.OrderLogResponse
import retrofit2.Response
import app.api.ApiErrorHandler

class ApiErrorMapper : ApiErrorHandler {
    private fun toLegacyError(response: ClassicApiResponse<*>, error: Response<*>): Throwable? {
        // A non-empty Location header is checked before any error code, so a classic body with
        // code "0000" still becomes a RedirectEvent when the header is set.
        val redirectUrl: String? = error.headers()["Location"].takeIf { it?.isNotEmpty() == true }

        if (redirectUrl != null) {
            return RedirectEvent(redirectUrl)
        }

        val errorCode: String? = response.header?.errorCode
        // Only "0000" means success; a missing header or code gives an ErrorCodeException with an
        // empty string.
        return when (errorCode) {
            "0000" -> null
            "0503" -> ErrorUrlException(response.header?.errorUrl ?: "")
            else -> ErrorCodeException(errorCode ?: "")
        }
    }

    private fun toModernError(response: ModernApiResponse<*>): Throwable? {
        // Any code not listed here maps to null and is treated as no error.
        return when (response.code) {
            3000 -> BadRequestException()
            3204, 3208, 3209 -> ServerMessageException(response.message, response.code)
            404 -> NotFoundException()
            500 -> ServerErrorException()
            else -> null
        }
    }

    private fun toOrderLogError(response: OrderLogResponse): Throwable? {
        // This body has no numeric code, so 0 is passed.
        return if (response.succeeded) null else ServerMessageException(response.message, 0)
    }

    override fun mapError(response: Response<*>): Throwable? {
        if (response.isSuccessful) {
            // A null body, or a body of any other type, gives null.
            return when (val body: Any? = response.body()) {
                is ModernApiResponse<*> -> {
                    AppLogger.log("ApiResponse")
                    return toModernError(body)
                }
                is ClassicApiResponse<*> -> {
                    AppLogger.log("LegacyApiResponse")
                    return toLegacyError(body, response)
                }
                is OrderLogResponse -> {
                    AppLogger.log("OrderLogResponse")
                    return toOrderLogError(body)
                }
                else -> null
            }
        }

        return Throwable()
    }
}
