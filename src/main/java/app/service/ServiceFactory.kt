package app.service

import app.analytics.AnalyticsTracker
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The AppsFlyer client for code that is not injected. */
object ServiceFactory {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun service(): AnalyticsTracker
    }
}
