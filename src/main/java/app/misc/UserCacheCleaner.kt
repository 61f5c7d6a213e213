/*
 * clearUserCache only calls startSync on the repository.
 */
package app.misc

import com.ralrivan.data.repository.SyncRepository

class UserCacheCleaner(private val userRepository: SyncRepository) {

    fun clearUserCache() {
        userRepository.startSync()
    }
}
