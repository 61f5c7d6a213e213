package com.ralrivan.data.repository

import app.api.error.ApiErrorMapper
import app.api.service.CalendarApiService
import app.api.service.DeviceApi
import app.api.service.DortaLorHomeApiService
import app.api.service.ReviewApi
import app.cycle.PeriodDays
import app.di2.NetworkModule
import app.di2.OkHttpClientBuilder
import app.network.RetrofitFactory
import app.network3.OkHttpClientFactory
import app.prefs.PreferenceStore
import app.remote.api.AppConfigService
import app.remoteconfig.listener.RemoteConfigListener
import app.util.toDate
import app.util.toLocalDate
import com.ralrivan.APPlication
import com.ralrivan.StandInServerRule
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.datasource.DortaLorDataSourceImpl
import com.ralrivan.data.datasource.DortaLorTooltipRepositoryImpl
import com.ralrivan.data.datasource.LiveUrlConfigSource
import com.ralrivan.data.datasource.LoggingConfigDataSource
import datastore.preference.PreferenceDataStore
import java.io.IOException
import java.net.ServerSocket
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remoteconfig.RemoteConfigInterceptor
import retrofit2.Retrofit

/** With the ralrivan.server setting, the repositories read and write the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StandInRepositoriesTest {
    /**
     * The rule sets ralrivan.server when it is constructed, which is before start() builds the
     * client.
     */
    @get:Rule val server = StandInServerRule()
    private val base = server.base
    private lateinit var retrofit: Retrofit
    /**
     * A getter, so the singleton is looked up on each use rather than held.
     */
    private val app get() = APPlication.getInstance()

    /**
     * Every remote config read is empty or false, and no update is ever emitted.
     */
    private val noRemoteConfig = object : RemoteConfigInterceptor {
        override fun addListener(listener: RemoteConfigListener) {}
        override fun updates() = emptyFlow<Boolean>()
        override fun readString(key: String) = ""
        override fun readBoolean(key: String) = false
        override fun initialize() {}
    }

    /**
     * Each call uses the current retrofit, so services made after a second start() go to the new
     * address.
     */
    private inline fun <reified T> service(): T = OkHttpClientBuilder.createService(retrofit, T::class.java)

    @Before
    fun start() {
        // The server address is taken when these objects are built, which is why the failure test
        // calls start() again after changing the property.
        val client = OkHttpClientBuilder.buildClient(app, OkHttpClientFactory())
        retrofit = OkHttpClientBuilder.createFallbackRetrofit(client, NetworkModule.provideGson(), RetrofitFactory(), ApiErrorMapper())
    }

    @Test
    fun fetchTermsReadsTheServersUrlListsAndTerms() = runBlocking {
        val repository = AppConfigRepositoryImpl(LoggingConfigDataSource(service<AppConfigService>(), noRemoteConfig), LiveUrlConfigSource(PreferenceStore(app)))

        // Loads the lists that the checks below read; they are only filled by this call.
        repository.fetchTerms()

        // transparent status bar pages are the full-screen ones
        assertTrue(repository.isTermsAgreed("$base/m/mtn/health?x=1"))
        assertFalse(repository.isTermsAgreed("$base/m/order/1"))
        // short-form player pages hide the bottom navigation as well
        assertTrue("/m/mtn/shutter/" in repository.getTermsSummary().bottomNavigationHiddenUrlList)
        assertEquals("$base/m/company/locationPolicy.do", repository.getTermsInfo().linkInfo?.url)
    }

    @Test
    fun observeLocationStateFailsWhenTheConfigCannotBeFetched() = runBlocking {
        // nothing listens at the server address: the config fetch fails
        System.setProperty("ralrivan.server", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        start()
        val repository = AppConfigRepositoryImpl(LoggingConfigDataSource(service<AppConfigService>(), noRemoteConfig), LiveUrlConfigSource(PreferenceStore(app)))

        // The 10-second timeout keeps a hung fetch from stalling the test; a timeout exception is
        // not an IOException, so it fails the assertion.
        val failure = runCatching { withTimeout(10_000) { repository.observeLocationState().first() } }.exceptionOrNull()

        assertTrue("$failure", failure is IOException)
    }

    @Test
    fun aSavedPeriodComesBackInTheCalendarDataAndTheLocalCopy() = runBlocking {
        val store = PreferenceDataStore(app, "stand_in_test", emptyList())
        val repository = DortaLorRepositoryImpl(
            DortaLorDataSourceImpl(service<CalendarApiService>(), service<ReviewApi>(), service<DeviceApi>(), service<DortaLorHomeApiService>(), noRemoteConfig),
            DortaLorTooltipRepositoryImpl(store),
            Dispatchers.IO,
        )
        // Starts two days ago, with an interval of 5 in the saved PeriodDays.
        val start = LocalDate.now().minusDays(2)

        // Saves the period and returns the server's answer to the save.
        val saved = repository.observeByIds(arrayListOf(PeriodDays(start.toDate(), 5, null, null, null))).first()

        assertEquals(start, (saved as ApiResult.SuccessResult).data.periodDaysList.single().periodStartDate.toLocalDate())
        val summary = repository.observeSummary().first() as ApiResult.SuccessResult
        // The summary holds exactly the saved period: its start date paired with interval 5.
        assertEquals(listOf(start to 5), summary.data.periodDaysList.map { it.periodStartDate.toLocalDate() to it.interval })
        assertEquals(28, summary.data.cycle)
        // the last answer is kept for the day-info screen
        assertEquals(summary.data, repository.refreshDortalor().first())
    }
}
