/*
 * Declares one accessor, cartRepository(), whose return type is UploadRepository.
 */
package app.di2

import com.ralrivan.data.repository.UploadRepository

/**
 * UploadRepository Provider Interface
 */
interface CartRepositoryProvider {
    fun cartRepository(): UploadRepository
}
