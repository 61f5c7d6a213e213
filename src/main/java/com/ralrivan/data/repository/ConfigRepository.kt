package com.ralrivan.data.repository

/**
 * Whether each shop screen opens natively instead of as a web page.
 */
interface ConfigRepository {
    fun isSaleEnabled(): Boolean
    fun isAwardsEnabled(): Boolean
    fun isGiftEnabled(): Boolean
    fun isGiftCardEnabled(): Boolean
    fun isBrandShopEnabled(): Boolean
    fun isCategoryShopEnabled(): Boolean
    fun isMagazineDetailEnabled(): Boolean
    fun isMagazineWeeklyEnabled(): Boolean
    fun isLuxeEditMoreEnabled(): Boolean
    fun isNordeRiaMoreEnabled(): Boolean
}
