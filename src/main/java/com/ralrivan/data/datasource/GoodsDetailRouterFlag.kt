/*
 * Caches the remote-config boolean use_goods_detail_router in a field and reports it through
 * isVisible. The field is read once during construction and again each time the interceptor's
 * listener fires, so isVisible itself does no lookup.
 */
package com.ralrivan.data.datasource

import javax.inject.Inject
import remoteconfig.RemoteConfigInterceptor

class GoodsDetailRouterFlag @Inject constructor(private val remoteConfigInterceptor: RemoteConfigInterceptor) :
    VisibilityFlagSource {

    private var isGoodsDetailRouterEnabled: Boolean = false

    init {
        loadGoodsDetailFlag()
        remoteConfigInterceptor.addListener { loadGoodsDetailFlag() }
    }

    private fun loadGoodsDetailFlag() {
        isGoodsDetailRouterEnabled = remoteConfigInterceptor.readBoolean("use_goods_detail_router")
    }

    override fun isVisible(): Boolean = isGoodsDetailRouterEnabled
}
