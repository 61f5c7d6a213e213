/*
 * Sends one analytics event per collection and emits true once trackEvent has been called.
 */
package com.ralrivan.data.datasource

import analytics.BridgeService
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import app.logging.AppLogger
import app.analytics.AnalyticsEvent
import javax.inject.Inject

class MarketingLinkDataSource @Inject constructor(private val amplitudeService: BridgeService) : FilteredSource {

    override fun observeFiltered(type: AnalyticsEvent, info: Map<String, String>)= channelFlow {
        AppLogger.log("MarketingLinkRemoteDataSource // type : $type , info : $info")
        amplitudeService.trackEvent(type.name, info)
        trySend(true)
        // awaitClose keeps the flow open after its single emission until the collector cancels, so
        // the flow never completes on its own.
        awaitClose()
    }

}
