/*
 * Declares the remote-config reads behind the stack routes: a listener hook, one Boolean flag and
 * ten String getters. The two extension functions below let implementations call getString and
 * getBoolean on the interceptor.
 */
package app.cydaria

import app.remoteconfig.listener.RemoteConfigListener
import remoteconfig.RemoteConfigInterceptor

/** The stack-route settings as remote config holds them: one JSON document a key ("" when unset). */
interface CydaRiaRemoteDataSource {
    fun registerListener(listener: RemoteConfigListener)
    fun isSessionStorageClearEnabled(): Boolean
    fun getNorderiaUrlList(): String
    fun getShortFormPathCheckList(): String
    fun getDortalorHomePathCheckList(): String
    fun getStackParamCheckList(): String
    fun getCydaRiaApiV2(): String
    fun getCategoryShopPathCheckList(): String
    fun getBasicBottomUrlCheckList(): String
    fun getParamValidatorBottomUrlCheckList(): String
    fun getGoodsDetailReloadList(): String
    fun getSearchPathList(): String
}

/**
 * Pure alias: the key goes through unchanged and readString's result comes back as is.
 */
internal fun RemoteConfigInterceptor.getString(key: String): String = readString(key)

internal fun RemoteConfigInterceptor.getBoolean(key: String): Boolean = readBoolean(key)
