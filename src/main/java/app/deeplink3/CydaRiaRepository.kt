package app.deeplink3

import app.remoteconfig.listener.RemoteConfigListener
import com.ralrivan.presentation.cydaria.usecase.CydaRiaModel

/**
 * The stack routes (which web path opens which screen) and the URL lists the web screens check,
 * read from remote config (CydaRiaRepositoryImpl).
 */
interface CydaRiaRepository {
    fun registerListener(listener: RemoteConfigListener)
    fun isSessionStorageClearEnabled(): Boolean
    fun getTrackingParams(): List<String>
    fun getHistoryPaths(): List<String>
    fun getLoginDortalorPaths(): List<String>
    fun getNordeRiaPaths(): List<String>
    fun getLoginAndStackPaths(): List<String>
    fun getCategoryPaths(): List<String>
    fun getLoginOnlyPaths(): List<String>
    fun getLoginRequiredPaths(): List<String>
    fun getSearchPaths(): List<String>
    fun findStackLinks(path: String): List<Any>
    fun refreshAll()

    // The same lists under the names their users ask for.

    /** The screens a web path opens, best match first. */
    fun getStackScreens(path: String): List<CydaRiaModel> = findStackLinks(path).filterIsInstance<CydaRiaModel>()

    fun addListener(listener: RemoteConfigListener) = registerListener(listener)

    fun refresh() = refreshAll()

    /** Query keys whose change makes the same path a new page. */
    fun getIgnoredQueryKeys(): List<String> = getTrackingParams()

    /** Pages (the login and period-tracker home pages) on which only a path change leaves the screen. */
    fun getBlockedUrlPrefixes(): List<String> = getLoginDortalorPaths()

    fun getPaths(): List<String> = getNordeRiaPaths()

    fun getUrlList(): List<String> = getLoginAndStackPaths()

    fun getList(): List<String> = getSearchPaths()
}
