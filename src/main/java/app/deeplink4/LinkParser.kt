/*
 * The companion's create picks one parser subclass per intent, and subclasses share
 * parseQueryParams to turn filtered query parameters into a map.
 */
package app.deeplink4

import android.content.Intent
import android.net.Uri
import app.common.ServerErrorLogger

abstract class LinkParser(
    protected val intent: Intent
) {
    abstract fun parseLink(): MarketingLinkEvent

    /**
     * A null link parses as an empty URI. Any exception is reported together with the link and
     * yields an empty map. A repeated key keeps only its first value.
     */
    fun parseQueryParams(link: String?, predicate: (String) -> Boolean): Map<String, String> {
        return try {
            val uri = Uri.parse(link.orEmpty())
            uri.queryParameterNames.filter(predicate).map { uri.toQueryPair(it) }.toMap()
        } catch (e: Exception) {
            ServerErrorLogger().logServerErrorWithUrl(link, e)
            emptyMap()
        }
    }

    private fun Uri.toQueryPair(param: String): Pair<String, String> {
        return param to getQueryParameter(param).orEmpty()
    }

    companion object {
        fun create(intent: Intent): LinkParser? {
            // Order matters: the AppsFlyer scheme and the Dynamic Links extra are checked before
            // the ACTION_VIEW tests on the data scheme.
            return when {
                intent.scheme == "exampleshopappsflyer" -> AppsFlyerLinkParser(intent)
                intent.hasExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA") -> DynamicLinkParser(intent)
                isHttpIntent(intent) -> HttpLinkParser(intent)
                isAppSchemeIntent(intent) -> SchemeLink(intent)
                else -> null
            }
        }

        private fun isHttpIntent(intent: Intent): Boolean {
            // contains matches https as well as http.
            return intent.action == Intent.ACTION_VIEW && intent.data?.scheme?.contains("http") == true
        }

        private fun isAppSchemeIntent(intent: Intent): Boolean {
            return intent.action == Intent.ACTION_VIEW && intent.data?.scheme?.contains("exampleshopapp") == true
        }
    }
}
