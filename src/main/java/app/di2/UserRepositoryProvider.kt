/*
 * Declares one accessor, userRepository(), whose return type is SyncRepository.
 */
package app.di2

import com.ralrivan.data.repository.SyncRepository

/**
 * SyncRepository Provider Interface
 */
interface UserRepositoryProvider {
    fun userRepository(): SyncRepository
}
