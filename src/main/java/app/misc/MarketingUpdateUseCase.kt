/*
 * isSynced and then syncNow both always run. If either is true, the flow closes without emitting;
 * otherwise it emits NeedUpdateMarketingState and stays open until cancelled.
 */
package app.misc

import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow

class MarketingUpdateUseCase(private val userRepository: SyncRepository) {

    fun syncMarketingState() = channelFlow {
        val isSynced = userRepository.isSynced()
        val isUpdate = userRepository.syncNow()

        when {
            isSynced || isUpdate -> close()
            else -> trySend(MarketingState.NeedUpdateMarketingState)
        }

        awaitClose()
    }
}
