/*
 * Tests how FileChooserHandler answers a web page's file input. Each test calls onShowFileChooser
 * with an Answers recorder, then either plays the picker's result back through the activity or
 * calls onActivityResult or onCancel directly, and checks what the page was given. A content
 * provider registered under media.test answers the media path queries, so content URIs turn into
 * file URIs.
 */
package app.filechooser

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import androidx.activity.ComponentActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FileChooserHandlerTest {
    /** Answers a MediaStore DATA query with the file path "/pics/<last path segment>.jpg". */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf("/pics/${uri.lastPathSegment}.jpg")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Only the mode varies, and createIntent gives a GET_CONTENT intent for images.
     */
    private class Params(private val chooserMode: Int) : FileChooserParams() {
        override fun getMode() = chooserMode
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    private class Answers : ValueCallback<Array<Uri>> {
        /**
         * Keeps every value, nulls included, so a test can tell no answer from a null answer and
         * can spot double answers.
         */
        val values = mutableListOf<Array<Uri>?>()
        override fun onReceiveValue(value: Array<Uri>?) {
            values += value
        }
    }

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
    private val activity = controller.get()
    /**
     * Property initializers run before init, so attach happens after create() but before start and
     * resume.
     */
    private val handler = FileChooserHandler().also { it.attach(activity, activity) }

    init {
        Robolectric.setupContentProvider(MediaProvider::class.java, "media.test")
        controller.start().resume()
    }

    private fun media(id: String) = Uri.parse("content://media.test/images/$id")

    private fun pickerReturns(resultCode: Int, data: Intent?) {
        // Takes the next recorded launch and delivers the given result for its intent back to the
        // activity.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, resultCode, data)
    }

    @Test
    fun thePickedImageAnswersThePagesFileInputAsAFileUri() {
        val answers = Answers()
        handler.onShowFileChooser(WebView(activity), answers, Params(FileChooserParams.MODE_OPEN))
        pickerReturns(Activity.RESULT_OK, Intent().setData(media("7")))
        assertEquals(1, answers.values.size)
        assertArrayEquals(arrayOf(Uri.parse("file:///pics/7.jpg")), answers.values[0])
    }

    @Test
    fun closingThePickerOrCancellingAnswersNull() {
        val closed = Answers()
        handler.onShowFileChooser(WebView(activity), closed, Params(FileChooserParams.MODE_OPEN_MULTIPLE))
        pickerReturns(Activity.RESULT_CANCELED, null)
        // A cancelled picker answers null exactly once, even in multiple mode.
        assertEquals(listOf<Array<Uri>?>(null), closed.values)

        val cancelled = Answers()
        handler.onShowFileChooser(WebView(activity), cancelled, Params(FileChooserParams.MODE_OPEN))
        handler.onCancel()
        assertEquals(listOf<Array<Uri>?>(null), cancelled.values)
    }

    @Test
    fun aNewChooserWhileOneIsPendingAnswersTheOldWithNullAndServesTheNew() {
        val first = Answers()
        val second = Answers()
        handler.onShowFileChooser(WebView(activity), first, Params(FileChooserParams.MODE_OPEN))
        handler.onShowFileChooser(WebView(activity), second, Params(FileChooserParams.MODE_OPEN_MULTIPLE))
        // The pending first callback is answered null as soon as the second chooser opens.
        assertEquals(listOf<Array<Uri>?>(null), first.values)

        val picked = ClipData.newRawUri("", media("1")).apply { addItem(ClipData.Item(media("2"))) }
        // the second launch is the last one started
        shadowOf(activity).nextStartedActivityForResult
        pickerReturns(Activity.RESULT_OK, Intent().apply { clipData = picked })
        // Both ClipData items come back in order, each turned into a file URI.
        assertArrayEquals(arrayOf(Uri.parse("file:///pics/1.jpg"), Uri.parse("file:///pics/2.jpg")), second.values.single())
    }

    @Test
    fun theIntentPickerResultCode1011AnswersWithTheReturnedUrisAndIgnoresOtherCodes() {
        val answers = Answers()
        handler.onShowFileChooser(WebView(activity), answers, Params(FileChooserParams.MODE_OPEN))
        // 1012 is not the picker code this handler answers to, so the pending callback gets
        // nothing.
        handler.onActivityResult(1012, Activity.RESULT_OK, Intent().setData(media("9")))
        assertEquals(0, answers.values.size)

        val picked = ClipData.newRawUri("", media("3")).apply { addItem(ClipData.Item(media("4"))) }
        handler.onActivityResult(1011, Activity.RESULT_OK, Intent().apply { clipData = picked })
        // On this path the returned content URIs are passed on unchanged rather than resolved to
        // file paths.
        assertArrayEquals(arrayOf(media("3"), media("4")), answers.values.single())

        val failed = Answers()
        handler.onShowFileChooser(WebView(activity), failed, Params(FileChooserParams.MODE_OPEN))
        handler.onActivityResult(1011, Activity.RESULT_CANCELED, null)
        // A cancelled result under code 1011 answers null.
        assertNull(failed.values.single())
    }
}
