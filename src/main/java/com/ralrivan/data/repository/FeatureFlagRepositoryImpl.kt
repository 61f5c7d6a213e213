/*
 * Answers each feature toggle by asking the flag source for the matching router flag on every
 * call. Nothing is cached, so a change in the source shows at the next check. Each method maps
 * one-to-one onto a source method. For example, isSaleEnabled reads the sale-more router flag and
 * isNordeRiaMoreEnabled reads isNorderiaMoreRouterEnabled.
 */
package com.ralrivan.data.repository

import com.ralrivan.data.datasource.FeatureFlagSource
import javax.inject.Inject

class FeatureFlagRepositoryImpl @Inject constructor(
    private val dataSource: FeatureFlagSource
) : ConfigRepository {
    override fun isSaleEnabled(): Boolean = dataSource.isSaleMoreRouterEnabled()

    override fun isAwardsEnabled(): Boolean = dataSource.isAwardsRouterEnabled()
    override fun isGiftEnabled(): Boolean = dataSource.isGiftRouterEnabled()
    override fun isGiftCardEnabled(): Boolean = dataSource.isGiftCardRouterEnabled()
    override fun isBrandShopEnabled(): Boolean = dataSource.isBrandShopRouterEnabled()
    override fun isCategoryShopEnabled(): Boolean = dataSource.isCategoryShopRouterEnabled()
    override fun isMagazineDetailEnabled(): Boolean = dataSource.isMagazineDetailRouterEnabled()
    override fun isMagazineWeeklyEnabled(): Boolean = dataSource.isMagazineWeeklyRouterEnabled()
    override fun isLuxeEditMoreEnabled(): Boolean = dataSource.isLuxeEditMoreRouterEnabled()
    override fun isNordeRiaMoreEnabled(): Boolean = dataSource.isNorderiaMoreRouterEnabled()
}
