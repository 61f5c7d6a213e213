package app.di3

import android.content.Context
import remoteconfig.RemoteConfigInterceptor
import app.remoteconfig.RemoteConfigManager
import app.analytics.FirebaseAnalyticsService
import app.analytics.FirebaseAnalyticsServiceImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Each call builds a new instance, except Remote Config: one manager, which the application
 * initializes and whose listeners the data sources add.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryProvider {
    @Provides
    fun createStorage(@ApplicationContext context: Context): FirebaseAnalyticsService {
        return FirebaseAnalyticsServiceImpl(context)
    }
    @Provides
    @Singleton
    fun createRepository(): RemoteConfigInterceptor {
        return RemoteConfigManager()
    }
}
