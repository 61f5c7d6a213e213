package com.ralrivan.data.repository

import kotlinx.coroutines.flow.StateFlow
import statusbar.UiState

/**
 * observeProfile returns a StateFlow; the other three methods suspend.
 */
interface ProfileRepository {
    suspend fun fetchProfile()
    fun observeProfile(): StateFlow<UiState<*>>
    suspend fun saveProfile(): UiState<*>
    suspend fun refreshProfile()
}
