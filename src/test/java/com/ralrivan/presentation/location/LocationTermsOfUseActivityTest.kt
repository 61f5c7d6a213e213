/*
 * Opens LocationTermsOfUseActivity with a terms_of_use path and checks that its web view loads
 * that path on ServerUrls.baseUrl at a text zoom of 100. It then calls finishScreen on the page's
 * App bridge and checks that the screen ends. The web view is found by walking the decor view
 * rather than by an id.
 */
package com.ralrivan.presentation.location

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.url.ServerUrls
import com.ralrivan.presentation.webview.OYWebView
import jsbridge.AppJavascriptBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The location terms page (opened from the terms dialog's link) shows the terms' page; the page's close ends it. */
@RunWith(RobolectricTestRunner::class)
class LocationTermsOfUseActivityTest {
    /**
     * Depth-first search for the first OYWebView in a view tree. It returns null when the tree has
     * none.
     */
    private fun find(view: View): OYWebView? =
        view as? OYWebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    @Test
    fun showsTheTermsPageAndThePagesCloseEndsIt() {
        // The extra holds only a path, and the screen prefixes ServerUrls.baseUrl to it.
        val intent = Intent(RuntimeEnvironment.getApplication(), LocationTermsOfUseActivity::class.java)
            .putExtra("terms_of_use", "/m/company/locationPolicy.do")
        val activity = Robolectric.buildActivity(LocationTermsOfUseActivity::class.java, intent).setup().get()
        // Idles so that a load posted during setup has run before lastLoadedUrl is read.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = find(activity.window.decorView)!!
        assertEquals(ServerUrls.baseUrl + "/m/company/locationPolicy.do", shadowOf(webView).lastLoadedUrl)
        // A text zoom of 100 means 100 percent, so the terms text is shown unscaled.
        assertEquals(100, webView.settings.textZoom)

        (shadowOf(webView).getJavascriptInterface("App") as AppJavascriptBridge).finishScreen()
        // Idles in case finishScreen posts its work to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
