package app.analytics

import android.app.Application
import android.content.Context
import com.appsflyer.attribution.RequestError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** On a plain application, which gives the SDK no key (the app's start does). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppsFlyerAnalyticsTest {

    /** The SDK answers through the event's listener; with no dev key set here it refuses the event. */
    @Test
    fun anEventReachesTheSdkAndItsAnswerComesBack() {
        val answers = mutableListOf<String>()
        AppsFlyerAnalytics(RuntimeEnvironment.getApplication() as Context)
            .logEvent("af_tabbar_click", mapOf("af_tabbar_nm" to "home"), object : AppsFlyerEventListener {
                override fun onSuccess() {
                    answers += "success"
                }

                override fun onError(errorCode: Int, errorDescription: String) {
                    answers += "error $errorCode"
                }
            })
        assertEquals(listOf("error ${RequestError.NO_DEV_KEY}"), answers)
    }
}
