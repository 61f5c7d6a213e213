/*
 * Builds a marketing event for intents routed here by their AppsFlyer scheme. The destination is
 * the deep_link_value query parameter. Its utm parameters come from that link, or else from the
 * Android fallback URL, or else from the iOS fallback URL.
 */
package app.deeplink4

import android.content.Intent
import android.net.Uri
import android.os.Build

class AppsFlyerLinkParser(
    intent: Intent
) : LinkParser(intent) {
    override fun parseLink(): MarketingLinkEvent {
        val originLink = getReferrer(intent)
        val deepLinkValue = intent.data?.getQueryParameter("deep_link_value")
        // The first of these links that carries utm parameters supplies them
        val afInfoParam = parseQueryParams(deepLinkValue) { it.contains("utm_") }
            .ifEmpty { parseQueryParams(intent.data?.getQueryParameter("af_android_url")) { it.contains("utm_") } }
            .ifEmpty { parseQueryParams(intent.data?.getQueryParameter("af_ios_url")) { it.contains("utm_") } }
        return MarketingLinkEvent(
            originalLink = originLink,
            destLink = deepLinkValue.orEmpty(),
            linkType = "AppsFlyer",
            destUtmParams = afInfoParam,
            originalUtmParams = parseQueryParams(originLink) { it.contains("utm_") }
        )
    }

    private fun getReferrer(intent: Intent): String {
        // API 33 added the typed getParcelableExtra overload, so older releases need the
        // deprecated untyped call.
        val uri: Uri? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(Intent.EXTRA_REFERRER, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER)
        }
        // Without a referrer extra, the intent's own data URI serves as the origin link.
        return uri?.toString() ?: intent.data.toString()
    }

    companion object
}
