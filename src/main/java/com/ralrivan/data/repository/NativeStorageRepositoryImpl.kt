/*
 * Stores string values by key in a preference data store, with an in-memory map in front of it.
 * Reads check the map first and fall back to the store. Writes update the map, persist the value
 * and then emit a snapshot of the map. Clearing empties both and emits an empty snapshot. A null
 * value is written to the store as an empty string, so it reads back as missing.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import datastore.NativeStorageDataStore
import datastore.PreferenceDataStore
import datastore.observe
import datastore.put
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import app.logging.AppLogger

class NativeStorageRepositoryImpl @Inject constructor(
    @NativeStorageDataStore private val nsDataStore: PreferenceDataStore
) : AuthRepository {

    private val cachedValue = hashMapOf<String, String?>()

    private val _valueChangeFlow = MutableSharedFlow<Map<String, String?>>()

    companion object {
        private const val TAG = "NativeStorageRepositoryImpl"
    }

    override suspend fun login(key: String): String? {
        val cachedVersion = cachedValue.get(key)

        // A key cached as null also counts as a miss and is read again from the store. A missing
        // or empty stored value is never cached, so it is re-read on every call.
        val value = cachedVersion ?: loadStoredValue(key)?.also {
            cachedValue[key] = it
        }
        AppLogger.d(TAG, "read) key : $key $value")
        return value
    }

    override suspend fun register(key: String, value: String?) {
        AppLogger.d(TAG, "write) key : $key $value")
        cachedValue[key] = value
        nsDataStore.put(key, value.orEmpty())
        // toMap sends a copy, so later changes to the cache do not alter a snapshot that was
        // already emitted.
        _valueChangeFlow.emit(cachedValue.toMap())
    }

    override suspend fun fetchAuth() {
        AppLogger.d(TAG, "clearAllData")
        cachedValue.clear()
        nsDataStore.clear()

        _valueChangeFlow.emit(cachedValue.toMap())
    }

    // An empty stored value is treated as missing
    private suspend fun loadStoredValue(key: String): String? =
        nsDataStore.observe(key, "").first()?.takeIf { it.isNotEmpty() }
}
