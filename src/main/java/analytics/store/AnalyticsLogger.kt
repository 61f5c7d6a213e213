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

class AnalyticsLogger(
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

        // Copied so the caller's map is not modified; a caller-supplied log_channel is kept.
        val mutableEventProps = eventProperty.toMutableMap()
        if (!mutableEventProps.containsKey("log_channel")) {
            mutableEventProps["log_channel"] = logChannel.value
        }
        // Both launches run concurrently in the flow's scope; the flow completes after both
        // finish.
        launchSafely(this) {
            // Only OY_AMP events go to analyticsDataSource; the remote send below runs for every
            // channel.
            if (logChannel == LogChannel.OY_AMP) {
                analyticsDataSource.logEvent(
                    eventName = eventName, param = mutableEventProps,
                )
            }
        }

        launchSafely(this) {
            val authId = userAuthLocalDataSource.getAuthId()
            val userAgent = appInfoLocalDataSource.userAgent.first()
            val appVersion = appInfoLocalDataSource.appVersion().first()
            val buildNo = appInfoLocalDataSource.buildNumber().first()
            val adID = appInfoLocalDataSource.adId().first()
            // A missing ad ID is sent as an empty string.
            mutableEventProps["adid"] = adID ?: ""

            loggingRemoteDataSource
                .sendEvent(
                    eventName, mutableEventProps,
                    url, userAgent, buildNo, authId, appVersion
                )
                .collect {
                    // Only the remote send's results reach the collector.
                    trySend(it)
                }
        }
    }


    companion object {

    }
}
