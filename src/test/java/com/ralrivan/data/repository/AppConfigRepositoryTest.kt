package com.ralrivan.data.repository

import app.api.error.ApiErrorMapper
import app.di2.NetworkModule
import app.di2.OkHttpClientBuilder
import app.network.RetrofitFactory
import app.network3.OkHttpClientFactory
import app.prefs.PreferenceStore
import app.remote.api.AppConfigService
import app.remoteconfig.listener.RemoteConfigListener
import com.ralrivan.APPlication
import com.ralrivan.data.datasource.LiveUrlConfigSource
import com.ralrivan.data.datasource.LoggingConfigDataSource
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remoteconfig.RemoteConfigInterceptor
import stubs.server.StandInServer

/** With the ralrivan.server setting, the app config comes from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AppConfigRepositoryTest {
    private val server = StandInServer()

    @After
    fun stop() {
        System.clearProperty("ralrivan.server")
        server.stop()
    }

    private val noRemoteConfig = object : RemoteConfigInterceptor {
        override fun addListener(listener: RemoteConfigListener) {}
        override fun updates() = emptyFlow<Boolean>()
        override fun readString(key: String) = ""
        override fun readBoolean(key: String) = false
        override fun initialize() {}
    }

    @Test
    fun fetchTermsReadsTheServersUrlListsAndTerms() = runBlocking {
        val base = server.start(0)
        System.setProperty("ralrivan.server", base)
        val app = APPlication.getInstance()
        val client = OkHttpClientBuilder.buildClient(app, OkHttpClientFactory())
        val retrofit = OkHttpClientBuilder.createFallbackRetrofit(client, NetworkModule.provideGson(), RetrofitFactory(), ApiErrorMapper())
        val service = OkHttpClientBuilder.createService(retrofit, AppConfigService::class.java)
        val repository = AppConfigRepositoryImpl(LoggingConfigDataSource(service, noRemoteConfig), LiveUrlConfigSource(PreferenceStore(app)))

        repository.fetchTerms()

        // transparent status bar pages are the full-screen ones
        assertTrue(repository.isTermsAgreed("$base/m/mtn/health?x=1"))
        assertFalse(repository.isTermsAgreed("$base/m/order/1"))
        // short-form player pages hide the bottom navigation as well
        assertTrue("/m/mtn/shutter/" in repository.getTermsSummary().bottomNavigationHiddenUrlList)
        assertEquals("$base/m/company/locationPolicy.do", repository.getTermsInfo().linkInfo?.url)
    }
}
