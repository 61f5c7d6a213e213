/*
 * Holds a SyncRepository in a private constructor property and declares no members.
 */
package app.misc

import com.ralrivan.data.repository.SyncRepository

class UserRepositoryHolder(
    private val userRepository: SyncRepository
)
