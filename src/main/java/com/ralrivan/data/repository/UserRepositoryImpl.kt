/*
 * Implements sync state on top of a session store, an auth store, an analytics source and an
 * optional cache source. The sync flag is read from the stored session id, so calling setSyncKey
 * with "Y" makes isSyncing return true. Every call that touches the cache source does nothing when
 * that source is null.
 */
package com.ralrivan.data.repository

import app.analytics.tracking.AnalyticsDataSource
import app.analytics.tracking.UserAuthLocalDataSource
import app.url.ServerUrls
import com.ralrivan.data.datasource.CacheSource
import com.ralrivan.data.datasource.EmptySource
import com.ralrivan.data.datasource.MarkerSource
import com.ralrivan.data.datasource.SessionStore
import javax.inject.Inject

class UserRepositoryImpl @Inject constructor(
    private val userLocalDataSource: SessionStore,
    private val userAuthLocalDataSource: UserAuthLocalDataSource,
    private val userRemoteDataSource: MarkerSource,
    private val analyticsDataSource: AnalyticsDataSource,
    private val brazeDataSource: EmptySource,
    //이 dataSource는 nullable로 할 수 있음
    private val preferenceDataSource: CacheSource?
) : SyncRepository {
    /**
     * True only for the exact string "Y"; any other stored value gives false.
     */
    override fun isSyncing() = userLocalDataSource.getSessionId() == "Y"

    override fun resetSync() {
        preferenceDataSource?.putCache(ServerUrls.getHost2(), "custInfo")
    }

    override fun setSyncKey(key: String) {
        userLocalDataSource.setSessionId(key)
    }

    override fun isSynced() = userLocalDataSource.hasSession()

    override fun startSync() {
        preferenceDataSource?.clearCache()
    }

    override suspend fun syncNow() = userLocalDataSource.loadSession()

    /**
     * Runs in order: stores "N" as user name, writes two cache entries under the second host,
     * clears the member number, then resets analytics.
     */
    override fun stopSync() {
        userLocalDataSource.setUserName("N")
        preferenceDataSource?.putCache(ServerUrls.getHost2(), "custInfo")
        preferenceDataSource?.putCache(ServerUrls.getHost2(), "linkageString")
        userAuthLocalDataSource.setMemberNo(null)
        analyticsDataSource.reset()
    }

}
