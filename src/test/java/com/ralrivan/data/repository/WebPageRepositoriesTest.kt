/*
 * Drives the app's screens in Robolectric against the server from StandInServerRule, calls the web
 * bridge or WebView client the way a page would, and then reads back what the screen did. Each
 * test opens an activity with a "url" extra, triggers a bridge method or a page event, and polls
 * with waitFor. The poll ends when the effect shows up, either in the JavaScript the WebView
 * evaluated or in the server's log endpoints, which the test fetches over plain HTTP. The
 * order-log test first waits until the Remote Config flag reads true, so logging is on before its
 * screen opens.
 */
package com.ralrivan.data.repository

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.webbridge2.AppInterface
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.order.OrderPaymentScreenActivity
import com.ralrivan.presentation.web.WebScreenActivity
import com.ralrivan.waitFor
import jsbridge.NativeAppInterface
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web pages' own stores through their screens: native storage, the order page's log, marketing-link logs. */
@RunWith(RobolectricTestRunner::class)
class WebPageRepositoriesTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    /**
     * setup() runs the activity through create, start and resume, so the returned activity already
     * holds its bound views and web view.
     */
    private fun <T : Activity> open(type: Class<T>, url: String): T =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url)).setup().get()

    /**
     * A blocking GET of base plus path, returned as text; the tests use it to read what the server
     * has recorded.
     */
    private fun get(path: String) = java.net.URL(base + path).readText()

    @Test
    fun aValueThePageStoresIsReadBackOnAnotherScreen() {
        val first = open(WebScreenActivity::class.java, "$base/m/mtn/first")
        // The bridge is registered under "App" and takes URL-encoded JSON. The write is known to
        // be done only when the WebView evaluates a script that names the callback.
        val written = shadowOf(first.webView4)
        (written.getJavascriptInterface("App") as AppInterface)
            .writeNativeStorage(URLEncoder.encode("""{"key":"recentKeyword","value":"toner","callbackName":"onWritten"}""", "UTF-8"))
        waitFor { written.lastEvaluatedJavascript?.contains("onWritten") == true }

        // This is a second activity instance, so "toner" can only come back through storage that
        // outlives the first screen.
        val second = shadowOf(open(WebScreenActivity::class.java, "$base/m/mtn/second").webView4)
        (second.getJavascriptInterface("App") as AppInterface)
            .readNativeStorage(URLEncoder.encode("""{"key":"recentKeyword","callbackName":"onRead"}""", "UTF-8"))
        waitFor { second.lastEvaluatedJavascript?.contains("onRead") == true }
        assertTrue(second.lastEvaluatedJavascript, second.lastEvaluatedJavascript.contains("toner"))
    }

    @Test
    fun theOrderPagesLogIsSentNumberedFromItsFirstMessageUnderTheOrderNumber() {
        // the order log is on while Remote Config's flag is (set again should the app's own defaults land later)
        val config = FirebaseRemoteConfig.getInstance()
        val flag = mapOf("isWebViewLoggingEnabled" to true)
        // This is a var because the wait below replaces it with a fresh request whenever a
        // finished one still leaves the flag false.
        var set = config.setDefaultsAsync(flag)
        // one request at a time: a late one would reset a later test's defaults
        waitFor { set.isComplete && (config.getBoolean("isWebViewLoggingEnabled") || run { set = config.setDefaultsAsync(flag); false }) }
        // The paramOrderNo value O-77 is the ordNo that every log message is expected to carry.
        val url = "$base/m/order/getOrderPayment.do?paramOrderNo=O-77"
        val screen = open(OrderPaymentScreenActivity::class.java, url)
        val webView = screen.webView4
        // the page loads (the WebView engine's calls)
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, url, null)
        client.onPageFinished(webView, url)
        // The page finish is reported twice, yet exactly two messages are expected in all. A
        // repeated finish for the same load must therefore add no second "Load finish" entry.
        client.onPageFinished(webView, url)
        // Finishing the screen produces the second message, "Close OrderView", which the wait
        // below looks for.
        screen.finish()

        waitFor { get("/m/order/api/v1/logs").contains("Close OrderView") }
        // each message is its own request; they may arrive in either order
        val sent = get("/m/order/api/v1/logs")
        // Splitting on the ordNo fragment gives n+1 pieces for n occurrences. For example, "a X b
        // X c" splits into 3 pieces, so a count of 2 means two messages.
        assertEquals(sent, 2, sent.split("\"ordNo\":\"O-77\"").size - 1)
        assertTrue(sent, sent.contains("""["[1][App]Load finish : $url"]"""))
        assertTrue(sent, sent.contains("""["[2][App]Real Finish Screen, Close OrderView"]"""))
    }

    @Test
    fun aMalformedPaymentResultFromTheOrderPageLeavesTheScreenOpen() {
        val screen = open(OrderPaymentScreenActivity::class.java, "$base/m/order/getOrderPayment.do?paramOrderNo=O-78")
        // a crash is recorded here rather than handed to Crashlytics, which would end the test JVM
        val crashes = mutableListOf<Throwable>()
        // The handler is set on the current thread only, and the finally block clears it so later
        // tests fall back to the default handler.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            (shadowOf(screen.webView4).getJavascriptInterface("App") as NativeAppInterface).payAuthDidFinish("{bad")
            // Idling runs whatever payAuthDidFinish posted to the main looper while the recording
            // handler is still installed.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aMarketingLinkIsLoggedWhenTheAppOpensItAndWhenItsPageRenders() {
        val link = "$base/m/goods/getGoodsDetail.do?goodsNo=A1&utm_source=mail"
        // An ACTION_VIEW intent whose data is the link, so MainActivity receives it as an opened
        // link.
        val launcher = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        // received: the link event, then the landing page's
        waitFor { get("/m/log/api/v1/events").let { "AppDidReceiveLink" in it && "앱링크수신" in it } }
        // The link's utm_source query parameter is expected to show up in the events under the
        // app_utm_source name.
        assertTrue(get("/m/log/api/v1/events"), get("/m/log/api/v1/events").contains("app_utm_source"))

        // The launcher's web view must exist once setup has returned; the test fails here
        // otherwise.
        val webView = launcher.webView!!
        shadowOf(webView).webViewClient.onPageStarted(webView, link, null)
        waitFor { "LinkDestRenderDidStart" in get("/m/log/api/v1/events") }
    }
}
