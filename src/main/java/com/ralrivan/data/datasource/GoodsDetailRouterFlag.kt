package com.ralrivan.data.datasource

import remoteconfig.RemoteConfigInterceptor

class GoodsDetailRouterFlag(private val remoteConfigInterceptor: RemoteConfigInterceptor) :
    GoodsDetailRouterProvider {

    /**
     * False until init loads it, then refreshed on each config change. Unlike the other router
     * keys, its key is snake_case.
     */
    private var isGoodsDetailRouterEnabled: Boolean = false

    init {
        loadGoodsDetailFlag()
        remoteConfigInterceptor.addListener { loadGoodsDetailFlag() }
    }

    private fun loadGoodsDetailFlag() {
        isGoodsDetailRouterEnabled = remoteConfigInterceptor.isEnabled("use_goods_detail_router")
    }

    override fun isGoodsDetailRouterEnabled(): Boolean = isGoodsDetailRouterEnabled
}
