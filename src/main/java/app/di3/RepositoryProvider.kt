package app.di3

import android.content.Context
import app.telrilor.TelriLorListSource
import app.telrilor.TelriLorListSourceImpl
import app.analytics.FirebaseAnalyticsService
import app.analytics.FirebaseAnalyticsServiceImpl

/**
 * Each call builds a new instance, so nothing here is cached or shared between callers.
 */
object RepositoryProvider {
    fun createStorage(context: Context): FirebaseAnalyticsService {
        return FirebaseAnalyticsServiceImpl(context)
    }
    fun createRepository(): TelriLorListSource {
        return TelriLorListSourceImpl()
    }
}
