/*
 * Stores the given text as the sync key in the sync repository.
 */
package app.misc

import com.ralrivan.data.repository.SyncRepository

class UserTextWriter(private val userRepository: SyncRepository) {
    fun save(text: String) {
        userRepository.setSyncKey(text)
    }
}
