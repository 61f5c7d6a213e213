/*
 * Declares location-terms data, mostly as synchronous getters for the terms, the location lists
 * and the agreement checks. observeTerms is typed Flow<*>, so its collectors get untyped items,
 * while observeLocationState emits the same AppConfig type that getTermsSummary returns.
 */
package com.ralrivan.data.repository

import app.config2.AppConfig
import app.config2.DefaultLiveUrlData
import com.ralrivan.data.model.api.location.LocationTermsInfo
import kotlinx.coroutines.flow.Flow

/**
 * observeLocations returns DefaultLiveUrlData rather than a Flow; only fetchTerms suspends.
 */
interface LocationRepository {
    fun observeTerms(): Flow<*>
    fun isLocationEnabled(): Boolean
    fun observeLocations(): DefaultLiveUrlData
    fun getTermsSummary(): AppConfig
    suspend fun fetchTerms()
    fun getTermsInfo(): LocationTermsInfo
    fun getLocations(): List<String>
    fun isTermsAgreed(url: String): Boolean
    fun observeLocationState(): Flow<AppConfig>
    fun getAgreedList(): List<String>
}
