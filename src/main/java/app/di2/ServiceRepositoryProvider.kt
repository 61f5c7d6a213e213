/*
 * Declares one accessor, serviceRepository(), whose return type is CacheRepository.
 */
package app.di2

import com.ralrivan.data.repository.CacheRepository

/**
 * CacheRepository Provider Interface
 */
interface ServiceRepositoryProvider {
    fun serviceRepository(): CacheRepository
}
