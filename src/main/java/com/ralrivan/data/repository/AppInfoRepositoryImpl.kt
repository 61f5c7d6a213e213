package com.ralrivan.data.repository

import app.analytics.tracking.AppInfoLocalDataSource

/**
 * Passes notice calls straight to the local data source, with no caching here.
 */
class AppInfoRepositoryImpl(
    private val appInfoLocalDataSource: AppInfoLocalDataSource
) : NoticeRepository {

    override fun observeNotice(userAgent: String) = appInfoLocalDataSource.observeNotice(userAgent)

    override fun observeNotices() = appInfoLocalDataSource.observeNotices()
}
