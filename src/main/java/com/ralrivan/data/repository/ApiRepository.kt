package com.ralrivan.data.repository

import kotlinx.coroutines.flow.Flow

/**
 * observeData and observeResult share one signature; extraParams are added to the logged event.
 */
interface ApiRepository {
    fun observeData(originalLink: String, destLink: String, linkType: String, extraParams: Map<String, String>): Flow<Boolean>
    fun observeResult(originalLink: String, destLink: String, linkType: String, extraParams: Map<String, String>): Flow<Boolean>
    suspend fun fetchData(url: String)
}
