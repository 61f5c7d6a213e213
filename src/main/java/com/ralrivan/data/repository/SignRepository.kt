/*
 * Declares suspending calls that fetch the location terms agreement info and submit a sign with
 * its agreed flag, both returning ApiResult.
 */
package com.ralrivan.data.repository

import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.location.LocationTermsOfUseAgreeInfo

interface SignRepository {
    suspend fun fetchSign(): ApiResult<LocationTermsOfUseAgreeInfo>
    suspend fun submitSign(sign: String, agreed: Boolean): ApiResult<Boolean>
}
