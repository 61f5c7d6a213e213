/*
 * Loads images through ImageLoader.loadWithListener and records the listener's callbacks as
 * strings in call order. Checks that a served image arrives as a bitmap and that an unreachable
 * one ends in an error.
 */
package app.image2

import android.graphics.Bitmap
import android.os.Looper
import com.ralrivan.StandInServerRule
import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import image2.ImageLoadListener
import image2.SplashImageCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base
    private val calls = mutableListOf<String>()
    private var bitmap: Bitmap? = null
    private var error: Throwable? = null

    private val listener = object : ImageLoadListener {
        override fun onStart(key: String?) { calls += "start $key" }
        override fun onSuccess(key: String?, bitmap: Bitmap?) { calls += "success $key"; this@ImageLoaderTest.bitmap = bitmap }
        override fun onError(key: String?, throwable: Throwable) { calls += "error $key"; error = throwable }
    }

    private fun load(url: String) {
        // The trailing lambda does nothing, so the listener is what the test observes.
        ImageLoader.loadWithListener(RuntimeEnvironment.getApplication(), url, listener, SplashImageCache("test_cache")) {}
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper every 20 ms until two callbacks are recorded or 10 s pass. The
        // asserts then see whatever has arrived.
        while (calls.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aListenedLoadHandsOnTheServersImageAsABitmap() {
        load("$base/img/banner.png")
        assertEquals(listOf("start $base/img/banner.png", "success $base/img/banner.png"), calls)
        assertNotNull(bitmap)
    }

    @Test
    fun anUnreachableImageIsReportedAsAnError() {
        load("http://127.0.0.1:1/none.png")
        // Only the last callback is checked, so a start callback recorded before the error doesn't
        // matter.
        assertEquals("error http://127.0.0.1:1/none.png", calls.last())
        assertTrue(error != null)
    }
}
