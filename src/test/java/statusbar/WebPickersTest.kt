/*
 * Exercises two pickers on the home page: the web view's chrome client file chooser and the App
 * bridge's pickThumbnail. In both, the test takes the activity started for a result from the
 * shadow activity, returns an OK result carrying a picked content URI, and checks what reaches the
 * page: the URIs handed to the file chooser callback, or a base64 JPEG in a JavaScript call to the
 * named callback.
 */
package statusbar

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import app.common.HomePage
import app.filechooser.FileChooserHandlerTest
import app.webbridge2.AppInterface
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import java.io.ByteArrayInputStream
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home page's pickers: a file input through the web view's chrome client, an upload thumbnail through 1014. */
@RunWith(RobolectricTestRunner::class)
class WebPickersTest {
    @get:Rule val server = StandInServerRule()
    private val home = HomePage(server.base)

    @After fun close() = home.close()

    private fun pickerReturns(data: Intent) {
        // Takes the next activity started for a result and feeds it RESULT_OK with data, as the
        // picker would on a pick.
        val started = shadowOf(home.activity).nextStartedActivityForResult
        shadowOf(home.activity).receiveResult(started.intent, Activity.RESULT_OK, data)
        waitFor { true }
    }

    @Test
    fun aFileInputOnThePageGetsThePickedImage() {
        // Registers FileChooserHandlerTest's MediaProvider under the authority media.test, so the
        // picked content URI can be resolved; the answer is expected as the file URI for image 5.
        Robolectric.setupContentProvider(FileChooserHandlerTest.MediaProvider::class.java, "media.test")
        var answer: Array<Uri>? = null
        val params = object : FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        val chrome = shadowOf(home.webView).webChromeClient!!
        // onShowFileChooser returning true means the client keeps the callback and will call it
        // with the pick.
        assertTrue(chrome.onShowFileChooser(home.webView, ValueCallback { answer = it }, params))
        pickerReturns(Intent().setData(Uri.parse("content://media.test/images/5")))
        assertArrayEquals(arrayOf(Uri.parse("file:///pics/5.jpg")), answer)
    }

    @Test
    fun anUploadThumbnailPickedInTheGalleryIsSentToThePagesCallback() {
        val image = Uri.parse("content://media.test/images/thumb")
        // The bytes 1, 2, 3 encode in base64 to AQID, which the last assertion looks for in the
        // callback's URL.
        shadowOf(home.activity.contentResolver).registerInputStream(image, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        home.bridge<AppInterface>("App").pickThumbnail("""{"callbackName":"onThumb"}""")
        // Waits until the bridge has started the gallery, so that pickerReturns has an intent to
        // answer.
        waitFor { shadowOf(home.activity).peekNextStartedActivityForResult() != null }
        pickerReturns(Intent().setData(image))
        waitFor { shadowOf(home.webView).lastLoadedUrl.startsWith("javascript:onThumb(") }
        assertTrue(shadowOf(home.webView).lastLoadedUrl.contains("jpeg;base64,AQID"))
    }
}
