package app.misc

import com.ralrivan.data.repository.SyncRepository

internal class UserDataClearer(private val userRepository: SyncRepository) {

    fun clear() {
        userRepository.resetSync()
    }
}
