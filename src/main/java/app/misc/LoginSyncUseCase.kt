/*
 * Fetches the profile only when the sync repository reports that syncing is on; otherwise it does
 * nothing.
 */
package app.misc

import javax.inject.Inject
import com.ralrivan.data.repository.ProfileRepository
import com.ralrivan.data.repository.SyncRepository

class LoginSyncUseCase @Inject constructor(
    private val repository: ProfileRepository,
    private val userRepository: SyncRepository,
) {

    suspend fun syncIfLoggedIn() {
        if (userRepository.isSyncing()) {
            repository.fetchProfile()
        }
    }
}
