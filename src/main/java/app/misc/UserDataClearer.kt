/*
 * Clears state by calling resetSync on the sync repository.
 */
package app.misc

import com.ralrivan.data.repository.SyncRepository

class UserDataClearer(private val userRepository: SyncRepository) {

    fun clear() {
        userRepository.resetSync()
    }
}
