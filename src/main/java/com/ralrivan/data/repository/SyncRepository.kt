package com.ralrivan.data.repository

/**
 * syncNow is the only method that suspends; start, stop and reset return nothing.
 */
interface SyncRepository {
    fun isSynced(): Boolean
    fun startSync()
    suspend fun syncNow(): Boolean
    fun isSyncing(): Boolean
    fun stopSync()
    fun resetSync()
    fun setSyncKey(key: String)
}
