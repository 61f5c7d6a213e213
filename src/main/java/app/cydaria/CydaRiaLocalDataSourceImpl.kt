/*
 * Keeps the app's route table and a set of path and parameter lists in memory. Setters fill the
 * lists, and getters read them back but fall back to built-in defaults. Each setter replaces its
 * whole list, and each getter returns the built-in list whenever the stored one is empty, so a
 * caller can override the defaults but never leave a getter returning nothing. applyRouteResponse
 * rebuilds two route indexes, one keyed by literal path and one by compiled Pattern, and
 * findStackLinks looks a path up in them and maps the hit's stack links. The route indexes stay
 * empty until applyRouteResponse runs.
 */
package app.cydaria

import app.util2.hasRegexSpecialChars
import app.util2.matches
import app.cydaria.mapper.StackLinkMapper
import com.ralrivan.presentation.cydaria.data.model.StackRouteModel
import com.ralrivan.presentation.cydaria.data.model.CydaRiaApiV2Response
import java.util.regex.Pattern

class CydaRiaLocalDataSourceImpl : CydaRiaLocalDataSource {

    /**
     * Holds routes whose entryPath has no regex characters, keyed by that exact string; a later
     * route with the same entryPath replaces an earlier one.
     */
    private val routesByPath = mutableMapOf<String, StackRouteModel>()
    /**
     * Holds routes with regex entry paths. Pattern keeps identity equality, so identical regex
     * strings compiled twice stay as two separate keys. mutableMapOf keeps insertion order, which
     * findStackLinks relies on when several patterns match.
     */
    private val routesByPattern = mutableMapOf<Pattern, StackRouteModel>()
    private val trackingParams = mutableListOf<String>()
    private val historyPaths = mutableListOf<String>()
    private val loginDortalorPaths = mutableListOf<String>()
    private val nordeRiaPaths = mutableListOf<String>()
    private val loginAndStackPaths = mutableListOf<String>()
    private val categoryPaths = mutableListOf<String>()
    private val loginOnlyPaths = mutableListOf<String>()
    private val loginRequiredPaths = mutableListOf<String>()
    private val searchPaths = mutableListOf<String>()

    override fun applyRouteResponse(response: CydaRiaApiV2Response) {
        indexRoutes(response.routeList)
    }

    override fun setTrackingParams(params: List<String>) {
        // Clearing before adding makes each call a full replacement; passing an empty list leaves
        // the getter on its defaults.
        trackingParams.clear()
        trackingParams.addAll(params)
    }

    override fun setHistoryPaths(params: List<String>) {
        historyPaths.clear()
        historyPaths.addAll(params)
    }

    override fun setLoginDortalorPaths(params: List<String>) {
        loginDortalorPaths.clear()
        loginDortalorPaths.addAll(params)
    }

    override fun setNordeRiaPaths(params: List<String>) {
        nordeRiaPaths.clear()
        nordeRiaPaths.addAll(params)
    }

    override fun setLoginAndStackPaths(params: List<String>) {
        loginAndStackPaths.clear()
        loginAndStackPaths.addAll(params)
    }

    override fun setCategoryPaths(params: List<String>) {
        categoryPaths.clear()
        categoryPaths.addAll(params)
    }

    override fun setLoginOnlyPaths(params: List<String>) {
        loginOnlyPaths.clear()
        loginOnlyPaths.addAll(params)
    }

    override fun setLoginRequiredPaths(params: List<String>) {
        loginRequiredPaths.clear()
        loginRequiredPaths.addAll(params)
    }

    override fun setSearchPaths(params: List<String>) {
        searchPaths.clear()
        searchPaths.addAll(params)
    }

    override fun getTrackingParams(): List<String> {
        // ifEmpty hands back the stored list itself when it has entries, so later setter calls
        // show up in that same object. For example, after setTrackingParams(emptyList()) this
        // returns the seven default names.
        return trackingParams.ifEmpty { defaultTrackingParams }
    }

    override fun getHistoryPaths(): List<String> {
        return historyPaths.ifEmpty { defaultHistoryPaths }
    }

    override fun getLoginDortalorPaths(): List<String> {
        return loginDortalorPaths.ifEmpty { defaultLoginDortalorPaths }
    }

    override fun getNordeRiaPaths(): List<String> {
        return nordeRiaPaths.ifEmpty { defaultNordeRiaPaths }
    }

    override fun getLoginAndStackPaths(): List<String> {
        return loginAndStackPaths.ifEmpty { defaultLoginAndStackPaths }
    }

    override fun getCategoryPaths(): List<String> {
        return categoryPaths.ifEmpty { defaultCategoryPaths }
    }

    override fun getLoginOnlyPaths(): List<String> {
        return loginOnlyPaths.ifEmpty { defaultLoginOnlyPaths }
    }

    override fun getLoginRequiredPaths(): List<String> {
        return loginRequiredPaths.ifEmpty { defaultLoginRequiredPaths }
    }

    override fun getSearchPaths(): List<String> {
        return searchPaths.ifEmpty { defaultSearchPaths }
    }

    /**
     * An exact key hit in routesByPath wins outright, and the compiled patterns are scanned only
     * on a miss. lastOrNull then picks the last matching pattern in insertion order, that is, the
     * later regex route in the response's routeList: if regex routes A then B both match "/m/a/1",
     * B is used. A path with no matching route, or a route whose stackLink is null, gives an empty
     * list.
     */
    override fun findStackLinks(path: String): List<Any> {
        // 1. 정확한 매칭 우선
        val model = routesByPath[path]
            ?: routesByPattern.entries.lastOrNull { (pattern, _) ->
                pattern.matches(path)
            }?.value

        // 2. StackRouterStackLink 변환
        return model?.stackLink
            ?.map { StackLinkMapper.toStackLink(it) }
            .orEmpty()
    }

    /**
     * Both indexes are cleared first, so lookups reflect only the latest routeList.
     * Pattern.compile throws PatternSyntaxException for an invalid expression, and that exception
     * propagates to the caller.
     */
    private fun indexRoutes(routes: List<StackRouteModel>) {
        routesByPath.clear()
        routesByPattern.clear()

        routes.forEach { route ->
            if (route.entryPath.hasRegexSpecialChars()) {
                routesByPattern[Pattern.compile(route.entryPath)] = route
            } else {
                routesByPath[route.entryPath] = route
            }
        }
    }

    /**
     * Fallback for getTrackingParams; unlike the other defaults these entries are names without
     * slashes, not paths.
     */
    private val defaultTrackingParams = listOf(
        "goodsNo",
        "t_page",
        "t_click",
        "t_number",
        "t_keyword_name",
        "trackingCD",
        "videoId",
    )

    private val defaultHistoryPaths = listOf(
        "/m/mtn/history",
        "/m/cart/getCart.do",
    )

    private val defaultLoginDortalorPaths = listOf(
        "/m/login/login.do",
        "/m/login/loginForm.do",
        "/m/oauth/getOauthGate.do",
        "/m/mtn/dortalor",
    )

    private val defaultNordeRiaPaths = listOf(
        "/m/norderia/getNordeRiaDetail",
        "/m/mtn/norderia/detail",
        "/m/event/getEventDetail",
        "/m/PLAN",
        "/m/E",
        "/m/mtn/quavifen",
        "/m/common/partner",
        "/m/mtn/common/shareBridge",
        "/m/common/snsBridge",
        "/m/app/v2/stack-screen.do",
    )

    private val defaultLoginAndStackPaths = listOf(
        "/m/login/login.do",
        "/m/login/loginForm.do",
        "/m/oauth/getOauthGate.do",
        "/m/app/v2/stack-screen.do",
    )

    /**
     * The same three login paths open several default lists. This list is exactly those three,
     * while defaultLoginRequiredPaths and defaultLoginAndStackPaths add the stack-screen path to
     * them.
     */
    private val defaultLoginOnlyPaths = listOf(
        "/m/login/login.do",
        "/m/login/loginForm.do",
        "/m/oauth/getOauthGate.do",
    )

    private val defaultLoginRequiredPaths = listOf(
        "/m/login/login.do",
        "/m/login/loginForm.do",
        "/m/oauth/getOauthGate.do",
        "/m/app/v2/stack-screen.do",
    )

    /**
     * Mixes literal paths with one entry written as a regular expression; this class returns it as
     * a plain string and never compiles it.
     */
    private val defaultCategoryPaths = listOf(
        "/m/login/login.do",
        "/m/login/loginForm.do",
        "/m/oauth/getOauthGate.do",
        "/m/display/getCategoryShop.do",
        "/m/display/getSCategoryList.do",
        "/m/mtn/allthebetter/category/[0-9]+\$",
        "/m/mtn/allthebetter/category",
        "/m/app/v2/stack-screen.do",
    )

    private val defaultSearchPaths = listOf(
        "/m/mtn/search",
        "/m/mtn/search/health",
    )
}
