/*
 * Ten synchronous boolean reads, one per shop screen. ConfigRepository declares a matching set of
 * ten is...Enabled checks, but with shorter names.
 */
package com.ralrivan.data.datasource

/**
 * Remote-config switches of the shop screens' native routes (RouterFlagDataSource).
 */
interface FeatureFlagSource {
    fun isSaleMoreRouterEnabled(): Boolean
    fun isAwardsRouterEnabled(): Boolean
    fun isGiftRouterEnabled(): Boolean
    fun isGiftCardRouterEnabled(): Boolean
    fun isBrandShopRouterEnabled(): Boolean
    fun isCategoryShopRouterEnabled(): Boolean
    fun isMagazineDetailRouterEnabled(): Boolean
    fun isMagazineWeeklyRouterEnabled(): Boolean
    fun isLuxeEditMoreRouterEnabled(): Boolean
    fun isNorderiaMoreRouterEnabled(): Boolean
}
