/*
 * Declares one accessor, orderRepository(), whose return type is ProfileRepository.
 */
package app.di2

import com.ralrivan.data.repository.ProfileRepository

/**
 * ProfileRepository Provider Interface
 */
interface OrderRepositoryProvider {
    fun orderRepository(): ProfileRepository
}
