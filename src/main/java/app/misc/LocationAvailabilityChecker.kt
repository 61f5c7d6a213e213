/*
 * Calls submitSign and returns its Boolean data, or null on ErrorResult, so callers can tell a
 * failure from a false answer.
 */
package app.misc

import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.repository.SignRepository

class LocationAvailabilityChecker(private val locationRepository: SignRepository) {
    suspend fun fetchAvailability(locationCode: String, enabled: Boolean): Boolean? {
        return when (val response = locationRepository.submitSign(locationCode, enabled)) {
            is ApiResult.SuccessResult ->
                response.data
            is ApiResult.ErrorResult ->
                null
        }
    }
}
