package app.analytics

import android.content.Context
import com.appsflyer.attribution.RequestError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Its own sandbox (instrumentedPackages): the SDK's singleton keeps the first test application it meets. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.appsflyer"])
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
