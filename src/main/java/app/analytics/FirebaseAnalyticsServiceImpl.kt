/*
 * Passes event logging and user properties directly to Firebase Analytics, obtained from the
 * injected application context.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class FirebaseAnalyticsServiceImpl @Inject constructor(@ApplicationContext context: Context) : FirebaseAnalyticsService {

    /**
     * Looked up once when the instance is built; getInstance returns Firebase's shared instance
     * for the app.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun logEvent(eventName: String, params: Bundle?) {
        firebaseAnalytics.logEvent(eventName, params)
    }

    /**
     * A null value is passed through, which Firebase treats as clearing the property.
     */
    override fun setUserProperty(name: String, value: String?) {
        firebaseAnalytics.setUserProperty(name, value)
    }
}
