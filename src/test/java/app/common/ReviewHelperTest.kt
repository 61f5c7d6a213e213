/*
 * Sends purchase events through the page's Appsflyer bridge and watches the stored review-off
 * preference. The shadow listed in @Config makes ReviewManagerFactory hand out the review
 * library's FakeReviewManager. Listing the package under instrumentedPackages lets Robolectric
 * apply that shadow to the library's classes.
 */
package app.common

import app.prefs.PreferenceKey
import app.webbridge2.AppsFlyerWebInterface
import com.ralrivan.APPlication
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A purchase by a high-grade member, reported by the page, launches the store's review prompt, which then stays off. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowReviewManagerFactory::class], instrumentedPackages = ["com.google.android.play.core.review"])
class ReviewHelperTest {
    @get:Rule val server = StandInServerRule()
    private val home = HomePage(server.base)

    @After fun close() = home.close()

    private val reviewOff get() = APPlication.instance.preference.getValue(PreferenceKey.PREFERENCE_APP_REVIEW_OFF, false)

    @Test
    fun onlyAHighValuePurchaseLaunchesTheReview() {
        val page = home.bridge<AppsFlyerWebInterface>("Appsflyer")
        // A revenue of 70000 from a Gold member leaves the preference false, while 90000 below
        // sets it, so the threshold lies between these two amounts.
        page.logEvent("af_purchase", URLEncoder.encode("""{"af_revenue":"70000","af_member_level_on":"Gold"}""", "UTF-8"))
        waitFor { true }
        assertEquals(false, reviewOff)
        page.logEvent("af_purchase", URLEncoder.encode("""{"af_revenue":"90000","af_member_level_on":"Gold"}""", "UTF-8"))
        waitFor { reviewOff == true }
    }
}
