package com.ralrivan.data.datasource

import remoteconfig.RemoteConfigInterceptor

class RouterFlagDataSource(
    private val remoteConfigInterceptor: RemoteConfigInterceptor
) : RouterFlagProvider {

    /**
     * Each flag is false until init loads it. After that it mirrors its own remote-config key.
     */
    private var isSaleMoreRouterEnabled: Boolean = false
    private var isAwardsRouterEnabled: Boolean = false
    private var isGiftRouterEnabled: Boolean = false
    private var isGiftCardRouterEnabled: Boolean = false
    private var isBrandShopRouterEnabled: Boolean = false
    private var isCategoryShopRouterEnabled: Boolean = false
    private var isMagazineDetailRouterEnabled: Boolean = false
    private var isMagazineWeeklyRouterEnabled: Boolean = false
    // LuxeEdit Router 플래그
    private var isLuxeEditMoreRouterEnabled: Boolean = false

    private var isNorderiaMoreRouterEnabled: Boolean = false

    /**
     * Loading before registering means the getters are filled at construction and then follow
     * later config updates.
     */
    init {
        loadRouterFlags()
        remoteConfigInterceptor.addListener { loadRouterFlags() }
    }

    /**
     * Getters return what the last load read, not a live lookup. Values change only when the
     * interceptor notifies listeners.
     */
    private fun loadRouterFlags() {
        isSaleMoreRouterEnabled = remoteConfigInterceptor.isEnabled("useSaleMoreRouter")
        isAwardsRouterEnabled = remoteConfigInterceptor.isEnabled("useAwardsRouter")
        isGiftRouterEnabled = remoteConfigInterceptor.isEnabled("useGiftRouter")
        isGiftCardRouterEnabled = remoteConfigInterceptor.isEnabled("useGiftCardRouter")
        isBrandShopRouterEnabled = remoteConfigInterceptor.isEnabled("useBrandShopRouter")
        isCategoryShopRouterEnabled = remoteConfigInterceptor.isEnabled("useCategoryShopRouter")
        isMagazineDetailRouterEnabled = remoteConfigInterceptor.isEnabled("useMagazineDetailRouter")
        isMagazineWeeklyRouterEnabled = remoteConfigInterceptor.isEnabled("useMagazineWeeklyRouter")
        isLuxeEditMoreRouterEnabled = remoteConfigInterceptor.isEnabled("useLuxeEditMoreRouter")
        isNorderiaMoreRouterEnabled = remoteConfigInterceptor.isEnabled("useNorderiaMoreRouter")
    }

    override fun isSaleMoreRouterEnabled(): Boolean = isSaleMoreRouterEnabled
    override fun isAwardsRouterEnabled(): Boolean = isAwardsRouterEnabled
    override fun isGiftRouterEnabled(): Boolean = isGiftRouterEnabled
    override fun isGiftCardRouterEnabled(): Boolean = isGiftCardRouterEnabled
    override fun isBrandShopRouterEnabled(): Boolean = isBrandShopRouterEnabled
    override fun isCategoryShopRouterEnabled(): Boolean = isCategoryShopRouterEnabled
    override fun isMagazineDetailRouterEnabled(): Boolean = isMagazineDetailRouterEnabled
    override fun isMagazineWeeklyRouterEnabled(): Boolean = isMagazineWeeklyRouterEnabled
    override fun isLuxeEditMoreRouterEnabled(): Boolean = isLuxeEditMoreRouterEnabled
    override fun isNorderiaMoreRouterEnabled(): Boolean = isNorderiaMoreRouterEnabled
}
