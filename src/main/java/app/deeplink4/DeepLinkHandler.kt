/*
 * Parses an incoming Intent into a link event, reports it through the repository and the logger,
 * and keeps it until its destination page renders. handleIntent must run first: it stores the
 * parsed event and a prefixed UTM map in mutable fields. onDestinationRendered later reads that
 * state, clears it, then logs the render and reports the result. A second handleIntent before the
 * render replaces the stored state, so only the latest link can be matched.
 */
package app.deeplink4

import android.content.Intent
import app.analytics.AnalyticsEvent
import app.common.LinkEventLogger
import com.ralrivan.data.repository.ApiRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

class DeepLinkHandler(
    private val marketingLinkRepository: ApiRepository,
    private val devModeBridge: LinkEventLogger,
    private val ioDispatcher: CoroutineDispatcher
) {
    private var currentLinkInfo: MarketingLinkEvent? = null
    private var extraParams: Map<String, String> = emptyMap()

    suspend fun handleIntent(intent: Intent): LinkParser? {
        // When LinkParser.create returns null, nothing is stored, reported or logged.
        val appWideParser = LinkParser.create(intent) ?: return null
        val linkInfo = appWideParser.parseLink().also {
            currentLinkInfo = it
        }

        // Each destination UTM key gets an "app_" prefix, so utm_source=mail becomes
        // app_utm_source=mail.
        extraParams = linkInfo.destUtmParams.map {
            "app_${it.key}" to it.value
        }.toMap()

        // collect with no action just runs the flow to completion on ioDispatcher, so this report
        // finishes before the landing URL is fetched and the event is logged.
        marketingLinkRepository.observeData(
            originalLink = linkInfo.originalLink,
            destLink = linkInfo.destLink,
            linkType = linkInfo.linkType,
            extraParams = extraParams
        ).flowOn(ioDispatcher).collect()

        trackLandingUrl(linkInfo.originalLink)

        devModeBridge.logLinkEvent(
            linkEventType = AnalyticsEvent.AppDidReceiveLink,
            originalLink = linkInfo.originalLink,
            destLink = linkInfo.destLink,
            linkType = linkInfo.linkType,
            utmParams = extraParams
        )

        return appWideParser
    }

    suspend fun onDestinationRendered(url: String) {
        // Intermediate stack screens are not the link's destination
        if (STACK_SCREEN_PATHS.any { url.contains(it) }) return
        // Only an exact string match with the stored destLink counts, so a URL that differs only
        // in query parameters or a trailing slash is ignored.
        currentLinkInfo?.takeIf { url == it.destLink }?.let { linkData ->
            val linkParams = extraParams
            // The params are copied into a local before clearing, and clearing happens first, so a
            // repeated render of the same URL logs and reports nothing.
            clearState()

            devModeBridge.logLinkEvent(
                linkEventType = AnalyticsEvent.LinkDestRenderDidStart,
                originalLink = linkData.originalLink,
                destLink = linkData.destLink,
                linkType = linkData.linkType,
                utmParams = linkParams
            )

            marketingLinkRepository.observeResult(
                originalLink = linkData.originalLink,
                destLink = linkData.destLink,
                linkType = linkData.linkType,
                extraParams = linkParams
            ).flowOn(ioDispatcher).collect()
        }
    }

    private fun clearState() {
        currentLinkInfo = null
        extraParams = emptyMap()
    }

    private suspend fun trackLandingUrl(url: String?) {
        if (url != null) {
            marketingLinkRepository.fetchData(url)
        }
    }

    companion object {
        private val STACK_SCREEN_PATHS = arrayOf(
            "/m/app/v2/stack-screen.do"
        )
    }
}
