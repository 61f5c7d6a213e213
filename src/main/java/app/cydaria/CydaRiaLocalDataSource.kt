package app.cydaria

import com.ralrivan.presentation.cydaria.data.model.CydaRiaApiV2Response

/** The stack routes and path lists in memory, each list falling back to its defaults while empty. */
interface CydaRiaLocalDataSource {
    fun applyRouteResponse(response: CydaRiaApiV2Response)
    fun setTrackingParams(params: List<String>)
    fun setHistoryPaths(params: List<String>)
    fun setLoginDortalorPaths(params: List<String>)
    fun setNordeRiaPaths(params: List<String>)
    fun setLoginAndStackPaths(params: List<String>)
    fun setCategoryPaths(params: List<String>)
    fun setLoginOnlyPaths(params: List<String>)
    fun setLoginRequiredPaths(params: List<String>)
    fun setSearchPaths(params: List<String>)
    fun getTrackingParams(): List<String>
    fun getHistoryPaths(): List<String>
    fun getLoginDortalorPaths(): List<String>
    fun getNordeRiaPaths(): List<String>
    fun getLoginAndStackPaths(): List<String>
    fun getCategoryPaths(): List<String>
    fun getLoginOnlyPaths(): List<String>
    fun getLoginRequiredPaths(): List<String>
    fun getSearchPaths(): List<String>

    /** The screens a web path opens: its exact route, else the last route whose pattern matches. */
    fun findStackLinks(path: String): List<Any>
}
