/*
 * Keeps an in-memory AppConfig that starts as an all-empty default and is replaced each time a
 * remote fetch succeeds. Terms info and the URL-list reads answer from this cached value, so they
 * see only empty defaults until fetchTerms or observeLocationState has stored a successful result.
 * Menu reads and alarm-state reads skip the cache and go straight to the two sources.
 * observeLocationState returns the cache at once when it looks loaded, and otherwise fetches,
 * emits and caches the result.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import android.net.Uri
import app.config2.AppConfig
import app.util2.hasRegexSpecialChars
import app.util2.regexMatches
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.datasource.AlarmSource
import com.ralrivan.data.datasource.MenuSource
import com.ralrivan.data.model.api.location.LocationTermsInfo
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest

class AppConfigRepositoryImpl @Inject constructor(
    private val appConfigRemoteDataSource: AlarmSource,
    private val appConfigLocalDataSource: MenuSource
) : LocationRepository {
    /**
     * Starts as the empty default rather than null, so every read works before any fetch.
     */
    private var config: AppConfig = createDefaultConfig()

    private fun createDefaultConfig() = AppConfig(
        emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
        LocationTermsInfo.default
    )

    override fun observeLocations() = appConfigLocalDataSource.getMenuConfig()
    override fun getLocations() = appConfigLocalDataSource.getMenus()
    override fun getTermsInfo() = config.locationTermsInfo
    override fun getTermsSummary() = config
    override fun isTermsAgreed(url: String): Boolean = config.fullScreenModeUrlList.any { pattern ->
        if (pattern.hasRegexSpecialChars()) {
            pattern.regexMatches(Uri.parse(url).path.toString())

        } else url.contains(pattern)
    }

    override fun getAgreedList(): List<String> = config.membershipBarcodeShakeAllowUrlList
    override fun isLocationEnabled(): Boolean = appConfigRemoteDataSource.isAlarmOn()
    override fun observeTerms() = appConfigRemoteDataSource.observeAlarmState()

    override suspend fun fetchTerms() {
        // collectLatest suspends for as long as the source flow emits. Each success overwrites
        // config, and an error leaves the previous config in place.
        appConfigRemoteDataSource.observeAlarms().collectLatest { result ->
            when (result) {
                is ApiResult.SuccessResult -> {
                    result.data.toAppConfig().also { appConfig ->
                        config = appConfig
                    }
                }

                is ApiResult.ErrorResult -> {
                    result.throwable
                }
            }
        }
    }

    override fun observeLocationState(): Flow<AppConfig> = callbackFlow {
        // 이미 불러온 설정이 있으면 바로 전달하고, 없으면 원격에서 가져온다
        if (config.bottomNavigationHiddenUrlList.isNotEmpty()) {
            trySend(config)
        } else {
            appConfigRemoteDataSource.observeAlarms().collectLatest { result ->
                when (result) {
                    is ApiResult.SuccessResult -> {
                        result.data.toAppConfig().also { appConfig ->
                            trySend(appConfig)
                            config = appConfig
                        }
                    }
                    is ApiResult.ErrorResult -> {
                        close(result.throwable)
                    }
                }
            }
        }
        // Keeps the channel open until the collector cancels or a failed fetch closes it with its
        // error. callbackFlow throws if its block returns without this.
        awaitClose()
    }
}
