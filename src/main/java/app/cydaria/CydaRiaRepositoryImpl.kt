/*
 * Loads configuration from remote config into the local data source, then serves every read from
 * that local copy. refreshAll runs ten fetchers, and each reads one JSON string, parses it with
 * JsonParser and hands one list to the matching local setter. Reads made before the first refresh
 * get the local defaults. Each fetcher catches its own exception, so one bad key leaves its
 * previous list in place while the rest still run. Listener registration and the session-storage
 * flag go straight to the remote source.
 */
package app.cydaria

import app.deeplink3.CydaRiaRepository
import app.json.JsonParser
import app.remoteconfig.listener.RemoteConfigListener
import com.ralrivan.presentation.goods.model.GoodsDetailReloadData
import com.ralrivan.presentation.cydaria.data.model.CydaRiaApiV2Response
import com.ralrivan.presentation.cydaria.data.model.CydaRiaBasicBottomUrlCheckListResponse
import com.ralrivan.presentation.cydaria.data.model.CydaRiaCategoryUrlCheckListResponse
import com.ralrivan.presentation.cydaria.data.model.CydaRiaParamListResponse
import com.ralrivan.presentation.cydaria.data.model.CydaRiaParamValidatorBottomUrlCheckListResponse
import com.ralrivan.presentation.cydaria.data.model.CydaRiaNorderiaUrlListResponse
import com.ralrivan.presentation.cydaria.data.model.CydaRiaShortFormPathCheckListResponse
import com.ralrivan.presentation.cydaria.data.model.CydaRiaWHomePathCheckListResponse

class CydaRiaRepositoryImpl(
    private val remoteDataSource: CydaRiaRemoteDataSource,
    private val localDataSource: CydaRiaLocalDataSource,
) : CydaRiaRepository {

    override fun registerListener(listener: RemoteConfigListener) {
        remoteDataSource.registerListener(listener)
    }

    override fun isSessionStorageClearEnabled(): Boolean {
        return remoteDataSource.isSessionStorageClearEnabled()
    }

    // ── 설정 데이터 조회 ──────────────────────────────

    override fun getTrackingParams(): List<String> = localDataSource.getTrackingParams()
    override fun getHistoryPaths(): List<String> = localDataSource.getHistoryPaths()
    override fun getLoginDortalorPaths(): List<String> = localDataSource.getLoginDortalorPaths()
    override fun getNordeRiaPaths(): List<String> = localDataSource.getNordeRiaPaths()
    override fun getLoginAndStackPaths(): List<String> = localDataSource.getLoginAndStackPaths()
    override fun getCategoryPaths(): List<String> = localDataSource.getCategoryPaths()
    override fun getLoginOnlyPaths(): List<String> = localDataSource.getLoginOnlyPaths()
    override fun getLoginRequiredPaths(): List<String> = localDataSource.getLoginRequiredPaths()
    override fun getSearchPaths(): List<String> = localDataSource.getSearchPaths()
    /**
     * Route lookup uses whatever table the last successful fetchCydaRiaApiV2 built, and the table
     * is empty before then.
     */
    override fun findStackLinks(path: String): List<Any> = localDataSource.findStackLinks(path)

    // ── 설정 데이터 갱신 ──────────────────────────────

    override fun refreshAll() {
        // Each fetcher writes a different local list, so their order does not change the final
        // state.
        fetchCydaRiaApiV2()
        fetchGoodsDetailReloadList()
        fetchTrackingParams()
        fetchSearchParamList()
        fetchDortalorHomePathCheckList()
        fetchNorderiaUrlList()
        fetchShortFormPathCheckList()
        fetchParamValidatorBottomUrlCheckList()
        fetchBasicBottomUrlCheckList()
        fetchCategoryUrlCheckList()
    }

    /**
     * dortalorHomePathCheckList feeds the login/dortalor path list.
     */
    private fun fetchDortalorHomePathCheckList() {
        // If getString or parsing throws, the setter is never reached and the list keeps its last
        // value, which is the default only if no earlier refresh succeeded.
        try {
            val json = remoteDataSource.getDortalorHomePathCheckList()
            // An empty string skips parsing and leaves the current list untouched.
            if (json.isNotEmpty()) {
                // A new JsonParser is built for each fetch, so no parser state is shared between
                // fetchers.
                val response = JsonParser().fromJson(
                    json,
                    CydaRiaWHomePathCheckListResponse::class.java
                )
                // A parsed but empty list is still stored, and the local getter then falls back to
                // its defaults.
                localDataSource.setLoginDortalorPaths(response.list)
            }
        } catch (e: Exception) {
            // 기본값 사용
        }
    }

    private fun fetchNorderiaUrlList() {
        try {
            val json = remoteDataSource.getNorderiaUrlList()
            if (json.isNotEmpty()) {
                val response = JsonParser().fromJson(
                    json,
                    CydaRiaNorderiaUrlListResponse::class.java
                )
                // The norderiaUrlList key feeds the NordeRia path list.
                localDataSource.setNordeRiaPaths(response.list)
            }
        } catch (e: Exception) {
            // 기본값 사용
        }
    }

    private fun fetchCategoryUrlCheckList() {
        try {
            val json = remoteDataSource.getCategoryShopPathCheckList()
            if (json.isNotEmpty()) {
                val response = JsonParser().fromJson(
                    json,
                    CydaRiaCategoryUrlCheckListResponse::class.java
                )
                // The categoryShopPathCheckList key replaces the whole category list, including
                // its regex-style default entry.
                localDataSource.setCategoryPaths(response.list)
            }
        } catch (e: Exception) {
            // 기본값 사용
        }
    }

    private fun fetchTrackingParams() {
        try {
            // There is no emptiness check here: the string goes directly to the parser, and any
            // throw lands in the catch below. The values come from the response's params field
            // rather than a list field.
            val json = remoteDataSource.getStackParamCheckList()
            val response = JsonParser().fromJson(
                json,
                CydaRiaParamListResponse::class.java
            )
            localDataSource.setTrackingParams(response.params)
        } catch (e: Exception) {
            // 기본값 사용
        }
    }

    private fun fetchParamValidatorBottomUrlCheckList() {
        try {
            val json = remoteDataSource.getParamValidatorBottomUrlCheckList()
            if (json.isNotEmpty()) {
                val response = JsonParser().fromJson(
                    json,
                    CydaRiaParamValidatorBottomUrlCheckListResponse::class.java
                )
                // The paramValidatorBottomUrlCheckList key feeds the login-only path list.
                localDataSource.setLoginOnlyPaths(response.list)
            }
        } catch (e: Exception) {
            // 기본값 사용
        }
    }

    private fun fetchGoodsDetailReloadList() {
        try {
            val json = remoteDataSource.getGoodsDetailReloadList()
            if (json.isNotEmpty()) {
                // GoodsDetailReloadData comes from the goods model package, and its reloadList
                // becomes the history path list.
                val response = JsonParser().fromJson(json, GoodsDetailReloadData::class.java)
                localDataSource.setHistoryPaths(response.reloadList)
            }
        } catch (e: Exception) {
            // 기본값 사용
        }
    }

    private fun fetchSearchParamList() {
        try {
            // Parsed into the same CydaRiaParamListResponse shape as the tracking params, and
            // likewise without an emptiness check.
            val json = remoteDataSource.getSearchPathList()
            val response = JsonParser().fromJson(
                json,
                CydaRiaParamListResponse::class.java
            )
            localDataSource.setSearchPaths(response.params)
        } catch (e: Exception) {
            // 기본값 사용
        }
    }

    private fun fetchShortFormPathCheckList() {
        try {
            val json = remoteDataSource.getShortFormPathCheckList()
            if (json.isNotEmpty()) {
                val response = JsonParser().fromJson(
                    json,
                    CydaRiaShortFormPathCheckListResponse::class.java
                )
                // The shortFormPathCheckList key feeds the login-and-stack path list.
                localDataSource.setLoginAndStackPaths(response.list)
            }
        } catch (e: Exception) {
            // 기본값 사용
        }
    }

    private fun fetchBasicBottomUrlCheckList() {
        try {
            val json = remoteDataSource.getBasicBottomUrlCheckList()
            if (json.isNotEmpty()) {
                val response = JsonParser().fromJson(
                    json,
                    CydaRiaBasicBottomUrlCheckListResponse::class.java
                )
                // The basicBottomUrlCheckList key feeds the login-required path list.
                localDataSource.setLoginRequiredPaths(response.list)
            }
        } catch (e: Exception) {
            // 기본값 사용
        }
    }

    private fun fetchCydaRiaApiV2() {
        try {
            val json = remoteDataSource.getCydaRiaApiV2()
            if (json.isNotEmpty()) {
                val response = JsonParser().fromJson(
                    json,
                    CydaRiaApiV2Response::class.java
                )
                // Hands over the whole response, so the local source rebuilds both route indexes
                // from routeList. An invalid regex in an entryPath throws there and is caught
                // below.
                localDataSource.applyRouteResponse(response)
            }
        } catch (e: Exception) {
            // 기본값 사용
        }
    }
}
