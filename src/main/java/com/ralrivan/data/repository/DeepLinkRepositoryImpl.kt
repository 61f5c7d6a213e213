/*
 * Logs deep-link analytics events to a remote logging source. fetchData records that a link was
 * received, while observeData and observeResult first pass their event through the filtered
 * marketing source and then log it. All three build a parameter map and hand it to
 * buildAndSendLink, which adds device and user identifiers before calling sendEvent. Each step in
 * a flow waits on `.first()` of the step before it, so they run strictly in order.
 */
package com.ralrivan.data.repository

import app.analytics.AnalyticsEvent
import app.coroutine.IoDispatcher
import com.ralrivan.data.datasource.FilteredSource
import javax.inject.Inject
import app.analytics.tracking.AppInfoLocalDataSource
import app.analytics.tracking.LoggingRemoteDataSource
import app.analytics.tracking.UserAuthLocalDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import app.result2.LogChannel

class DeepLinkRepositoryImpl @Inject constructor(
    private val marketingLinkRemoteDataSource: FilteredSource,
    private val userAuthLocalDataSource: UserAuthLocalDataSource,
    private val loggingRemoteDataSource: LoggingRemoteDataSource,
    private val appInfoLocalDataSource: AppInfoLocalDataSource,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ApiRepository {

    /**
     * flowOn affects only the flow that sendEvent returns; the identifier lookups in
     * buildAndSendLink run on the caller's dispatcher.
     */
    override suspend fun fetchData(originalLink: String) {
        // Failures are swallowed; the result is not used
        runCatching {
            // Unlike the observe methods, no destination link or link type is sent here; the
            // original link also fills the separate link argument.
            val params = mapOf(
                ORIGINAL_LINK to originalLink,
                LOG_CHANNEL to LogChannel.OY.value
            )
            buildAndSendLink("\uc571\ub9c1\ud06c\uc218\uc2e0", params, originalLink)
                .flowOn(ioDispatcher)
                .first()
        }
    }

    override fun observeData(
        originalLink: String,
        destinationLink: String,
        linkType: String,
        utmParams: Map<String, String>
    ): Flow<Boolean> = channelFlow {
        val event = AnalyticsEvent.AppDidReceiveLink
        val param = mutableMapOf(
            ORIGINAL_LINK to originalLink,
            DEST_LINK to destinationLink,
            LINK_TYPE to linkType,
            LOG_CHANNEL to LogChannel.OY_AMP.value
        )
        // Added after the fixed keys, so a UTM entry with the same key wins; a UTM "linkType"
        // entry would replace linkType.
        param.putAll(utmParams)

        // The emitted value is discarded, but if this flow fails or ends empty, first throws and
        // the send below never happens.
        marketingLinkRemoteDataSource.observeFiltered(
            eventType = event,
            params = param
        ).first()
        // The destination link, not the original, is the link argument here.
        buildAndSendLink(event.name, param, destinationLink).first()
        // The only emission; the flow then completes, so a collector goes on after the send.
        trySend(true)
    }

    /**
     * Same steps as observeData, with a different event.
     */
    override fun observeResult(
        originalLink: String,
        destinationLink: String,
        linkType: String,
        utmParams: Map<String, String>
    ): Flow<Boolean> = channelFlow {
        val event = AnalyticsEvent.LinkDestRenderDidStart
        val param = mutableMapOf(
            ORIGINAL_LINK to originalLink,
            DEST_LINK to destinationLink,
            LINK_TYPE to linkType,
            LOG_CHANNEL to LogChannel.OY_AMP.value
        )
        param.putAll(utmParams)

        marketingLinkRemoteDataSource.observeFiltered(
            eventType = event,
            params = param
        ).first()
        buildAndSendLink(event.name, param, destinationLink).first()
        trySend(true)
    }

    private suspend fun buildAndSendLink(
        eventName: String,
        params: Map<String, String>,
        link: String
    ): Flow<Boolean> {
        // A null ad id is stored as an empty string so the map stays String-valued.
        val adId = appInfoLocalDataSource.initializeDeviceIds().first()
        // Copied so the caller's map is not changed when the ad id is added.
        val etcParams = params.toMutableMap()
        etcParams[ADID] = adId ?: ""
        val userId = userAuthLocalDataSource.getMemberNo()
        val userAgent = appInfoLocalDataSource.getUserAgent().first().orEmpty()
        val sessionId = appInfoLocalDataSource.ensureSessionId().first()
        val deviceId = appInfoLocalDataSource.ensureUniqueId().first()
        // Only builds the flow; the event is sent when the caller collects it.
        return loggingRemoteDataSource.sendEvent(
            eventName,
            etcParams,
            link,
            userAgent,
            sessionId,
            userId,
            deviceId
        )
    }

    /**
     * Keys of the parameter map sent with each event.
     */
    companion object {
        private const val ORIGINAL_LINK = "originalLink"
        private const val DEST_LINK = "destLink"
        private const val LINK_TYPE = "linkType"
        private const val LOG_CHANNEL = "log_channel"
        private const val ADID = "adid"
    }
}
