/*
 * Reports the flag by returning the visibility source's isVisible value unchanged on each call.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import com.ralrivan.data.datasource.VisibilityFlagSource

class GoodsDetailRepositoryImpl @Inject constructor(
    private val goodsDetailRemoteDataSource: VisibilityFlagSource
) : FlagRepository {
    override fun isFlagged(): Boolean = goodsDetailRemoteDataSource.isVisible()
}
