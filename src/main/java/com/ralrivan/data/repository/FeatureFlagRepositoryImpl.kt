package com.ralrivan.data.repository

import com.ralrivan.data.datasource.FeatureFlagSource

/**
 * Each flag is read from the data source on every call. A change in the source shows on the next
 * check.
 */
class FeatureFlagRepositoryImpl(
    private val dataSource: FeatureFlagSource
) : ConfigRepository {
    override fun isPromoEnabled(): Boolean = dataSource.isPromoEnabled()

    override fun isBannerEnabled(): Boolean = dataSource.isBannerEnabled()
    override fun isCouponEnabled(): Boolean = dataSource.isCouponEnabled()
    override fun isRecommendEnabled(): Boolean = dataSource.isRecommendEnabled()
    override fun isSearchEnabled(): Boolean = dataSource.isSearchEnabled()
    override fun isReviewEnabled(): Boolean = dataSource.isReviewEnabled()
    override fun isEventEnabled(): Boolean = dataSource.isEventEnabled()
    override fun isMyPageEnabled(): Boolean = dataSource.isMyPageEnabled()
    override fun isCartEnabled(): Boolean = dataSource.isCartEnabled()
    override fun isLoginEnabled(): Boolean = dataSource.isLoginEnabled()
}
