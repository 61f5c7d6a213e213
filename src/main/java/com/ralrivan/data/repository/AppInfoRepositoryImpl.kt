/*
 * Forwards notice calls to the local app-info source: observeNotice passes the user agent to it,
 * and observeNotices starts device-id initialization.
 */
package com.ralrivan.data.repository

import app.analytics.tracking.AppInfoLocalDataSource
import javax.inject.Inject

class AppInfoRepositoryImpl @Inject constructor(
    private val appInfoLocalDataSource: AppInfoLocalDataSource
) : NoticeRepository {

    override fun observeNotice(userAgent: String) = appInfoLocalDataSource.setUserAgent(userAgent)

    override fun observeNotices() = appInfoLocalDataSource.initializeDeviceIds()
}
