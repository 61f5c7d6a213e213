/*
 * Declares three suspending auth calls; only login returns a value, and that value may be null.
 */
package com.ralrivan.data.repository

interface AuthRepository {
    suspend fun login(id: String): String?
    suspend fun register(id: String, password: String?)
    suspend fun fetchAuth()
}
