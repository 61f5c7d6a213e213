/*
 * The test gets the token object from the application's Hilt entry point, navigates with
 * RequestType.MY_PAGE and checks that the barcode activity starts with that request type.
 */
package app.auth

import app.di2.TokenProvider
import com.ralrivan.presentation.membership.MembershipBarcodeActivity
import com.ralrivan.presentation.membership.MembershipBarcodeActivity.RequestType
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The membership-barcode link (UrlOverrideHandler) and the shake gesture open the barcode screen. */
@RunWith(RobolectricTestRunner::class)
class TokenUseCaseTest {
    @Test
    fun opensTheBarcodeScreenWithTheRequestType() {
        val app = RuntimeEnvironment.getApplication()
        // The application context starts the activity, so Robolectric records it as the app's next
        // started activity.
        EntryPointAccessors.fromApplication(app, TokenProvider::class.java).token().navigate(app, RequestType.MY_PAGE)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MembershipBarcodeActivity::class.java.name, started.component!!.className)
        // The request type travels as a serializable extra under reqType.
        assertEquals(RequestType.MY_PAGE, started.getSerializableExtra("reqType"))
    }
}
