/*
 * Fetches the location terms agreement through fetchSign and returns its data on success.
 */
package app.misc

import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.location.LocationTermsOfUseAgreeInfo
import com.ralrivan.data.repository.SignRepository

class LocationTermsUseCase(private val locationRepository: SignRepository) {
    suspend fun fetchTermsOfUseAgreeInfo(): LocationTermsOfUseAgreeInfo? {
        when (val apiResult = locationRepository.fetchSign()) {
            is ApiResult.SuccessResult -> {
                return apiResult.data
            }

            is ApiResult.ErrorResult -> {
            }
        }

        // An ErrorResult is discarded, so callers get only null and not the cause.
        return null
    }
}
