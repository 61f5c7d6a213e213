/*
 * Caches ten router flags read from remote config and exposes each one through its own getter. The
 * flags are loaded during construction and reloaded together whenever the interceptor's listener
 * fires. Getters return the cached field and never query remote config, so their values change
 * only after loadRouterFlags runs.
 */
package com.ralrivan.data.datasource

import javax.inject.Inject
import remoteconfig.RemoteConfigInterceptor

class RouterFlagDataSource @Inject constructor(
    private val remoteConfigInterceptor: RemoteConfigInterceptor
) : FeatureFlagSource {

    /**
     * Every flag starts false and is overwritten in init before the instance is returned.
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

    init {
        loadRouterFlags()
        // The listener re-runs loadRouterFlags, so any config update refreshes all ten flags, not
        // only the key that changed.
        remoteConfigInterceptor.addListener { loadRouterFlags() }
    }

    /**
     * Each key is the field name with the is prefix replaced by use and the Enabled suffix
     * dropped. A new router needs a field, a line here and an override below; without the line
     * here, its getter stays false.
     */
    private fun loadRouterFlags() {
        isSaleMoreRouterEnabled = remoteConfigInterceptor.readBoolean("useSaleMoreRouter")
        isAwardsRouterEnabled = remoteConfigInterceptor.readBoolean("useAwardsRouter")
        isGiftRouterEnabled = remoteConfigInterceptor.readBoolean("useGiftRouter")
        isGiftCardRouterEnabled = remoteConfigInterceptor.readBoolean("useGiftCardRouter")
        isBrandShopRouterEnabled = remoteConfigInterceptor.readBoolean("useBrandShopRouter")
        isCategoryShopRouterEnabled = remoteConfigInterceptor.readBoolean("useCategoryShopRouter")
        isMagazineDetailRouterEnabled = remoteConfigInterceptor.readBoolean("useMagazineDetailRouter")
        isMagazineWeeklyRouterEnabled = remoteConfigInterceptor.readBoolean("useMagazineWeeklyRouter")
        isLuxeEditMoreRouterEnabled = remoteConfigInterceptor.readBoolean("useLuxeEditMoreRouter")
        isNorderiaMoreRouterEnabled = remoteConfigInterceptor.readBoolean("useNorderiaMoreRouter")
    }

    /**
     * Each getter reads only the field cached by the last load.
     */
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
