/*
 * Maps each toggle emission to live-broadcast state. It emits null when either start time is blank
 * or the request failed, and otherwise a LiveInfo with the content's link and title. The three
 * parsed times define two windows: countdown start to live start sets the timer flag, and live
 * start to finish sets the on-air flag, alongside the milliseconds until live start.
 */
package app.misc

import app.live.LiveInfo
import app.live.JaldeRoContentData
import app.util.TimeUtil
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.repository.ToggleRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class JaldeRoUseCase(private val jaldeRoRepository: ToggleRepository) {
    fun observeJaldeRo(): Flow<LiveInfo?> = channelFlow {
        jaldeRoRepository.observeEnabled().collectLatest { apiResult ->
            when (apiResult) {
                is ApiResult.SuccessResult -> {
                    val data = apiResult.data
                    if (data.countdownStartTime.isEmpty() || data.liveStartTime.isEmpty()) {
                        trySend(null)
                        // Ends handling of this emission only; later emissions are still
                        // collected.
                        return@collectLatest
                    }

                    val t0 = TimeUtil.parseIsoMillis(data.countdownStartTime)
                    val t1 = TimeUtil.parseIsoMillis(data.liveStartTime)
                    val t2 = TimeUtil.parseIsoMillis(data.liveFinishTime)

                    val liveBeforeStart: Boolean = TimeUtil.isNowBetween(t0, t1)
                    val isLiveNow: Boolean = TimeUtil.isNowBetween(t1, t2)
                    val liveMillis = TimeUtil.timeDiffUntilLive(t1)
                    val contentData = LiveInfo(
                        JaldeRoContentData(
                            data.contentInfo.targetUrl,
                            data.contentInfo.liveContentTitle
                        ),
                        isTimerTime = liveBeforeStart,
                        isOnAirTime = isLiveNow,
                        timeDiffUntilLive = liveMillis
                    )
                    trySend(contentData)
                }

                is ApiResult.ErrorResult -> {
                    val throwable = apiResult.throwable
                    // The throwable is not passed on, so subscribers see the same null as for
                    // blank times.
                    trySend(null)
                }
            }
        }
        awaitClose { }

    }
}
