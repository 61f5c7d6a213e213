package com.ralrivan.data.datasource

import analytics.BridgeService
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import app.logging.AppLogger
import app.analytics.AnalyticsEvent

class MarketingLinkDataSource(private val amplitudeService: BridgeService) : MarketingLinkRemoteDataSource {

    override fun sendSingleEventWithMap(type: AnalyticsEvent, info: Map<String, Any>)= channelFlow {
        AppLogger.log("MarketingLinkRemoteDataSource // type : $type , info : $info")
        amplitudeService.logEvent(type.name, info)
        // Emits true once after logging. awaitClose keeps the flow open until the collector
        // cancels, so it never completes on its own.
        trySend(true)
        awaitClose()
    }

}
