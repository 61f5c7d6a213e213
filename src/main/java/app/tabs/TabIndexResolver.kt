package app.tabs

import android.net.Uri

/** Finds the tab of the period tracker's tab home that a URL names. */
class TabIndexResolver {
    /**
     * The index of the first tab URL with the same path and the same `tab` query parameter as [url]
     * (case ignored); a bare word such as "main" names a tab by its `tab` parameter alone. Null when
     * no tab matches.
     */
    fun findTabIndex(urls: List<String>, url: String): Int? {
        if (url.isEmpty()) return null
        val target = Uri.parse(url)
        val bare = !url.contains('/') && !url.contains('?')
        val index = urls.indexOfFirst { tabUrl ->
            val tab = Uri.parse(tabUrl)
            if (bare) tab.getQueryParameter("tab").equals(url, ignoreCase = true)
            else tab.path == target.path && tab.getQueryParameter("tab").equals(target.getQueryParameter("tab"), ignoreCase = true)
        }
        return index.takeIf { it >= 0 }
    }
}
