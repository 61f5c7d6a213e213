/*
 * Hilt module in the singleton component that tells Dagger how to build the tracking, app-info,
 * logging, user-auth and preference objects from their parts. No provider here carries a scope
 * annotation, so Dagger calls the provider again for every injection point and each one gets a
 * fresh object. Two providers both return PreferenceDataStore. Only the @NativeStorageDataStore
 * qualifier keeps them apart.
 */
package app.injection

import android.content.Context
import app.analytics.tracking.AmplitudeAnalyticsTracker
import app.analytics.tracking.AnalyticsDataSource
import app.analytics.tracking.AppInfoLocalDataSource
import app.analytics.tracking.HashedMemberNoStore
import app.analytics.tracking.LoggingRemoteDataSource
import app.analytics.tracking.LoggingRepository
import app.analytics.tracking.SessionProvider
import app.analytics.tracking.UserAuthLocalDataSource
import app.prefs.PreferenceStore
import analytics.BridgeService
import api.MyPageApi
import com.google.gson.Gson
import datastore.PreferenceDataStore
import datastorefactory.PreferenceStoreFactory
import com.ralrivan.common.data.model.migrationKeyList
import com.ralrivan.core.datastore.preference.PreferenceMigrationDataModel
import analytics.store.ApiService
import analytics.store.PreferenceStoreImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import datastore.NativeStorageDataStore

@Module
@InstallIn(SingletonComponent::class)
object ServiceModule {

    /**
     * Wraps the injected BridgeService in an AmplitudeAnalyticsTracker and hands it out as
     * AnalyticsDataSource.
     */
    @Provides
    fun provideAnalyticsRepository(
        amplitudeService: BridgeService,
    ): AnalyticsDataSource {
        return AmplitudeAnalyticsTracker(
            amplitudeService = amplitudeService,
        )
    }

    @Provides
    fun provideCacheRepository(
        @ApplicationContext context: Context,
    ): AppInfoLocalDataSource {
        // Builds a new PreferenceStore on the application context on every call, so this object
        // and the one from provideSessionRepository never share a PreferenceStore instance.
        return SessionProvider(
            prefUtil = PreferenceStore(context),
            context = context,
        )
    }

    @Provides
    fun provideLoggingRepository(loggingApiService: MyPageApi, gson: Gson): LoggingRemoteDataSource {
        // MyPageApi and Gson come from the graph and go straight into LoggingRepository.
        return LoggingRepository(loggingApiService, gson)
    }

    @Provides
    @NativeStorageDataStore
    fun provideAppPreferenceStore(preferenceStoreFactory: PreferenceStoreFactory): PreferenceDataStore {
        return preferenceStoreFactory
            .create("com.ralrivan_ns_preferences", emptyList())
            .build()
    }

    /**
     * Unqualified store: any plain PreferenceDataStore parameter gets this one, including the
     * parameter of providePreferenceRepository below.
     */
    @Provides
    fun provideMigratedPreferenceStore(preferenceStoreFactory: PreferenceStoreFactory): PreferenceDataStore {
        return preferenceStoreFactory
            .create(
                "com.ralrivan_preferences",
                listOf(
                    PreferenceMigrationDataModel(
                        "com.ralrivan_preferences",
                        migrationKeyList
                    )
                )
            )
            .build()
    }

    @Provides
    fun provideSessionRepository(
        @ApplicationContext context: Context,
    ): UserAuthLocalDataSource {
        // Only the PreferenceStore is passed in here; unlike SessionProvider, the context itself
        // is not kept.
        return HashedMemberNoStore(
            prefUtil = PreferenceStore(context),
        )
    }

    /** The app's preference reads and writes, on the migrated store. */
    @Provides
    fun providePreferenceRepository(dataStore: PreferenceDataStore): ApiService {
        // The data-store provider is unscoped too, so each PreferenceStoreImpl wraps its own newly
        // built migrated store.
        return PreferenceStoreImpl(dataStore)
    }
}
