/*
 * Sends one event down two paths at once inside a channel flow: a local analytics tracker and a
 * remote logging call whose results become the flow's values. The caller's properties are copied
 * into one mutable map, tagged with the log channel, and shared by both launched coroutines. The
 * remote path reads the user agent and the session, unique and device ids from the app info source
 * before sending.
 */
package analytics.store

import app.analytics.tracking.AnalyticsDataSource
import app.analytics.tracking.AppInfoLocalDataSource
import app.analytics.tracking.LoggingRemoteDataSource
import app.analytics.tracking.UserAuthLocalDataSource
import app.result2.LogChannel
import app.util2.launchSafely
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import javax.inject.Inject

class AnalyticsLogger @Inject constructor(
    private val analyticsDataSource: AnalyticsDataSource,
    private val userAuthLocalDataSource: UserAuthLocalDataSource,
    private val loggingRemoteDataSource: LoggingRemoteDataSource,
    private val appInfoLocalDataSource: AppInfoLocalDataSource
) : ReportingApi {

    override fun fetchWithParams(
        eventName: String,
        eventProperty: Map<String, Any>,
        url: String,
        logChannel: LogChannel
    ): Flow<Boolean> = channelFlow {

        val mutableEventProps = eventProperty.toMutableMap()
        // A caller-supplied "log_channel" entry is kept; the channel's value is added only when
        // the key is absent.
        if (!mutableEventProps.containsKey("log_channel")) {
            mutableEventProps["log_channel"] = logChannel.value
        }
        launchSafely(this) {
            // Only OY_AMP events reach the local tracker; other channels go to remote logging
            // only.
            if (logChannel == LogChannel.OY_AMP) {
                analyticsDataSource.trackEvent(eventName, mutableEventProps)
            }
        }

        launchSafely(this) {
            // The log carries the user's ids: hashed member number, session id and visitor id.
            val userId = userAuthLocalDataSource.getMemberNo()
            // A missing user agent is sent as an empty string.
            val userAgent = appInfoLocalDataSource.getUserAgent().first() ?: ""
            val sessionId = appInfoLocalDataSource.ensureSessionId().first()
            val uuid = appInfoLocalDataSource.ensureUniqueId().first()
            val adID = appInfoLocalDataSource.initializeDeviceIds().first()
            // The device id is written into the same map the first coroutine was given.
            mutableEventProps["adid"] = adID ?: ""

            loggingRemoteDataSource
                .sendEvent(
                    eventName, mutableEventProps,
                    url, userAgent, sessionId, userId, uuid
                )
                .collect {
                    // trySend does not suspend, so a result is dropped if the channel cannot take
                    // it at once.
                    trySend(it)
                }
        }
    }


    companion object {

    }
}
