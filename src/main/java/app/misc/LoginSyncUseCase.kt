package app.misc

import com.ralrivan.data.repository.ProfileRepository
import com.ralrivan.data.repository.SyncRepository

class LoginSyncUseCase(
    private val repository: ProfileRepository,
    private val userRepository: SyncRepository,
) {

    suspend fun syncIfLoggedIn() {
        if (userRepository.isSyncing()) {
            repository.fetchProfile()
        }
    }
}
