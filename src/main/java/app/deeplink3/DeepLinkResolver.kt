/*
 * Turns an incoming Uri into a NavigationAction in one of two ways: resolve picks the screen from
 * the Uri host, while resolveByPath picks a stored CydaRiaModel entry for the Uri path by its
 * query parameters. Both build a DeepLink and ask executorProvider for the action registered under
 * the screen type's path. They pass the DeepLink to that action through updateAction, and return
 * null when no screen matches or no action is registered.
 */
package app.deeplink3

import android.net.Uri
import app.action.NavigationAction
import app.deeplink.DeepLink
import app.deeplink.ScreenType
import app.executor.ExecutorProvider
import app.util2.hasRegexSpecialChars
import app.util2.regexMatches
import com.ralrivan.presentation.cydaria.usecase.CydaRiaModel
import java.net.URLEncoder
import app.deeplink.fromHost

class DeepLinkResolver(
    private val repository: CydaRiaRepository,
    private val executorProvider: ExecutorProvider
) {

    fun resolve(url: Uri): NavigationAction? {
        val deepLink = matchDeepLink(url)

        if (deepLink != null) {
            return executorProvider.getAction(deepLink.screenType.path)?.apply { updateAction(deepLink) }
        }

        return null
    }

    fun resolveByPath(url: Uri): NavigationAction? {
        if (url.path.isNullOrEmpty()) return null

        var deepLink: DeepLink? = null

        // Every entry is tested and each match overwrites the previous one, so the last matching
        // entry decides. An empty paramKey matches any query. A paramValue with regex special
        // characters is matched against the query value, where a missing value counts as empty.
        // Any other paramValue must equal the value exactly.
        repository.getStackScreens(url.path!!).forEach {
            when {
                it.paramKey.isEmpty() -> deepLink = buildMatch(url, it)
                it.paramValue.hasRegexSpecialChars() && it.paramValue.regexMatches(url.getQueryParameter(it.paramKey).orEmpty()) ->
                    deepLink = buildMatch(url, it)
                url.getQueryParameter(it.paramKey) == it.paramValue -> deepLink = buildMatch(url, it)
            }
        }

        if (deepLink != null) {
            return executorProvider.getAction(deepLink!!.screenType.path)?.apply { updateAction(deepLink!!) }
        }

        return null
    }

    private fun parseEncodedUrl(uri: Uri, model: CydaRiaModel): Map<String, String> {
        val queries =
            Uri.parse(model.scheme + "url=${URLEncoder.encode(uri.toString(), "UTF-8")}")

        return parseQueryParams(queries)
    }

    private fun parseQueryParams(uri: Uri): Map<String, String> {
        val queries = uri.queryParameterNames

        return buildMap { queries.forEach { put(it, uri.getQueryParameter(it).orEmpty()) } }
    }

    private fun matchDeepLink(uri: Uri): DeepLink? {
        val screenType = ScreenType.fromHost(uri.host.orEmpty()) ?: return null
        val params = parseQueryParams(uri)

        return DeepLink(
            screenType = screenType,
            params = params,
            clearTop = false,
            targetUrlPath = listOfNotNull(uri.getQueryParameter("url")?.let { Uri.parse(it).path })
        )
    }

    private fun buildMatch(uri: Uri, model: CydaRiaModel) =
        ScreenType.fromHost(Uri.parse(model.scheme).host.orEmpty())?.let {
            DeepLink(it, parseEncodedUrl(uri, model), model.syncSession, targetUrlPath = model.targetList)
        }
}
