/*
 * Feeds results to the launcher through its Robolectric shadow and checks what the home web view
 * then loads or evaluates. The three steps share one HomePage, so their order matters: the Kakao
 * check relies on the tag set just before it. A ContentProvider registered under contacts.test
 * answers the contact query with one fixed row.
 */
package app.common

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the scanner (1006), KakaoTalk (1010) and the contact picker (1009) hand back reaches the home page. */
@RunWith(RobolectricTestRunner::class)
class ResultHandlersTest {
    /** One contact: a mobile number written the international way. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Builds one row over whatever projection is asked for: the column named data1 gets the
         * number and every other column gets the name. The projection must not be null.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p!!).apply { addRow(p.map { if (it == "data1") "+82 10-1234-5678" else "Kim" }) }
        /**
         * Only query has content here; the other overrides return null or zero rows changed.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @get:Rule val server = StandInServerRule()
    private val home = HomePage(server.base)

    @After fun close() = home.close()

    private fun result(requestCode: Int, data: Intent) {
        // Delivers a RESULT_OK result straight to the activity's onActivityResult, with no
        // activity actually started.
        shadowOf(home.activity).callOnActivityResult(requestCode, Activity.RESULT_OK, data)
        waitFor { true }
    }

    @Test
    fun barcodeKakaoAndContactResultsReachThePage() {
        result(1006, Intent().putExtra("barcode_data", "8801234"))
        assertEquals(home.base + "/m/goods/getGoodsDetailBarcode.do?itemNo=8801234", shadowOf(home.webView).lastLoadedUrl)

        // After a Kakao error result, the page expects the web view to reload the URL kept in its
        // tag.
        home.webView.tag = home.base + "/m/event/kakao"
        result(1010, Intent().putExtra("com.kakao.sdk.talk.error.type", "NotSupportError"))
        assertEquals(home.base + "/m/event/kakao", shadowOf(home.webView).lastLoadedUrl)

        // Registered just before the contact result, whose data URI points at this provider's
        // authority.
        Robolectric.setupContentProvider(Contacts::class.java, "contacts.test")
        result(1009, Intent().setData(Uri.parse("content://contacts.test/1")))
        // The page receives the number with the +82 prefix turned into a leading 0 and the spaces
        // and dashes dropped, so "+82 10-1234-5678" becomes "01012345678".
        assertEquals("javascript:common.app.setContactInfo(\"Kim\",\"01012345678\")", shadowOf(home.webView).lastEvaluatedJavascript)
    }
}
