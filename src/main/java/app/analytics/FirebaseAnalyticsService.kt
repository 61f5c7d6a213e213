package app.analytics

import android.os.Bundle

/** Firebase Analytics as the app uses it ([FirebaseAnalyticsServiceImpl]). */
interface FirebaseAnalyticsService {
    fun logEvent(eventName: String, params: Bundle?)

    fun setUserProperty(name: String, value: String?)
}
