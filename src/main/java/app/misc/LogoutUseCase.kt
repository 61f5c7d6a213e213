/*
 * logout stops syncing, then emits CalendarEvent.Default and keeps the flow open until the
 * collector cancels.
 */
package app.misc

import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow

class LogoutUseCase(private val userRepository: SyncRepository) {

    fun logout() = channelFlow {
        userRepository.stopSync()
        trySend(CalendarEvent.Default)

        awaitClose()
    }
}
