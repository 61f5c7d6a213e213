/*
 * Reads route and path configuration from remote config through the injected
 * RemoteConfigInterceptor, with one fixed key per method, and passes listener registration
 * straight through to it. It keeps no state, so every call returns whatever the interceptor holds
 * at that moment.
 */
package app.cydaria

import remoteconfig.RemoteConfigInterceptor
import app.remoteconfig.listener.RemoteConfigListener

class CydaRiaRemoteDataSourceImpl(
    private val remoteConfigInterceptor: RemoteConfigInterceptor,
) : CydaRiaRemoteDataSource {

    override fun registerListener(listener: RemoteConfigListener) {
        remoteConfigInterceptor.addListener(listener)
    }

    override fun isSessionStorageClearEnabled(): Boolean {
        // The value comes straight from the interceptor under the useSessionStorageClear key, with
        // no local fallback applied here.
        return remoteConfigInterceptor.getBoolean("useSessionStorageClear")
    }

    /**
     * Each getString result is a JSON document. CydaRiaRepositoryImpl treats an empty string
     * as not set for most keys.
     */
    override fun getNorderiaUrlList(): String =
        remoteConfigInterceptor.getString("norderiaUrlList")

    override fun getShortFormPathCheckList(): String =
        remoteConfigInterceptor.getString("shortFormPathCheckList")

    override fun getDortalorHomePathCheckList(): String =
        remoteConfigInterceptor.getString("dortalorHomePathCheckList")

    override fun getStackParamCheckList(): String =
        remoteConfigInterceptor.getString("stackParamCheckList")

    /**
     * Read from the stackScreenApiV2 key, whose name differs from the method; the repository
     * parses this string into the route table.
     */
    override fun getCydaRiaApiV2(): String =
        remoteConfigInterceptor.getString("stackScreenApiV2")

    override fun getCategoryShopPathCheckList(): String =
        remoteConfigInterceptor.getString("categoryShopPathCheckList")

    override fun getBasicBottomUrlCheckList(): String =
        remoteConfigInterceptor.getString("basicBottomUrlCheckList")

    override fun getParamValidatorBottomUrlCheckList(): String =
        remoteConfigInterceptor.getString("paramValidatorBottomUrlCheckList")

    override fun getGoodsDetailReloadList(): String =
        remoteConfigInterceptor.getString("goodsDetailReloadList")

    override fun getSearchPathList(): String =
        remoteConfigInterceptor.getString("searchPathList")
}
