/*
 * isCloseUrl and isOpenUrl each parse the URL, read their list from the repository and parse every
 * entry, and return true if any entry matches. An unparsable request URL or a list with no
 * parsable entries gives false.
 */
package app.misc

import app.logging.AppLogger
import com.ralrivan.data.repository.LocationRepository
import java.net.URI

/**
 * Checks a URL against the configured close and open URL lists. An entry matches when its
 * scheme and host equal the URL's, when its path equals the URL's path (the root path `/`
 * excepted), or when both URIs are equal.
 */
internal class UrlAllowList(private val repository: LocationRepository) {

    /**
     * Tag for the debug and error log lines.
     */
    private val tag = UrlAllowList::class.java.simpleName

    /**
     * Falls back to the locations list only when the terms summary list is empty.
     */
    private fun getCloseUrls(): List<String> =
        repository.getTermsSummary().closeLiveUrlList.ifEmpty { repository.observeLocations().closeLiveUrlList }

    private fun getOpenUrls(): List<String> =
        repository.getTermsSummary().openLiveUrlList.ifEmpty { repository.observeLocations().openLiveUrlList }

    /**
     * A null or blank host on either side is never a match.
     */
    private fun hostMatches(requested: URI, configured: String?): Boolean {
        val requestedHost = requested.host?.takeIf { it.isNotBlank() } ?: return false
        val configuredHost = configured?.takeIf { it.isNotBlank() } ?: return false
        return requestedHost == configuredHost
    }

    private fun pathMatches(requested: URI, configured: String?): Boolean {
        val requestedPath = requested.path?.takeIf { it.isNotBlank() } ?: return false
        val configuredPath = configured?.takeIf { it.isNotBlank() } ?: return false
        return when (requestedPath) {
            configuredPath -> configuredPath != "/"
            else -> false
        }
    }

    private fun schemeMatches(requested: URI, configured: String?): Boolean {
        val requestedScheme = requested.scheme?.takeIf { it.isNotBlank() } ?: return false
        val configuredScheme = configured?.takeIf { it.isNotBlank() } ?: return false
        return requestedScheme == configuredScheme
    }

    /**
     * URI.create throws on invalid syntax; the error is logged and the entry or URL is treated as
     * absent.
     */
    private fun safeCreate(raw: String): URI? = try {
        URI.create(raw)
    } catch (e: Exception) {
        AppLogger.error(tag, "exception safeCreate", e)
        null
    }

    /**
     * Checks run in order: same scheme and host match regardless of path, then an equal non-root
     * path matches regardless of host, and only then full URI equality.
     */
    private fun matches(requested: URI, entry: URI): Boolean {
        val schemeHostMatch =
            schemeMatches(requested, entry.scheme) && hostMatches(requested, entry.host)
        if (schemeHostMatch) return true
        if (pathMatches(requested, entry.path)) return true
        // Reached only when both earlier checks fail, such as for URIs with no host and no path.
        return requested == entry
    }

    fun isCloseUrl(url: String): Boolean {
        AppLogger.debug(tag, "isClose url: $url")
        val requested = safeCreate(url) ?: return false
        // Entries that fail to parse are dropped rather than failing the whole check.
        val allow = getCloseUrls().mapNotNull { safeCreate(it) }
        if (allow.isEmpty()) return false
        return allow.any { matches(requested, it) }
    }

    fun isOpenUrl(url: String): Boolean {
        AppLogger.debug(tag, "isOpen url: $url")
        val requested = safeCreate(url) ?: return false
        val allow = getOpenUrls().mapNotNull { safeCreate(it) }
        if (allow.isEmpty()) return false
        return allow.any { matches(requested, it) }
    }
}
