/*
 * Checks that a goods screen link, run with the goods detail router flag on, starts
 * GoodsDetailScreenActivity. The activity loads the decoded page in its OYWebView, and a single
 * back press then finishes it. The started intent is reused to build the activity, so the test
 * sees what the link itself put in it.
 */
package com.ralrivan.presentation.goods

import app.remoteconfig.setTestRemoteConfig
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.waitFor
import com.ralrivan.runScreenLink
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** The goods link opens the product page; back on the product page (no photo detail) closes the screen. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailScreenActivityTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    @Test
    fun goodsLinkOpensTheProductPageAndBackClosesIt() {
        // The flag is set before the link runs, so the routing to GoodsDetailScreenActivity is
        // tested with it switched on.
        setTestRemoteConfig(mapOf("use_goods_detail_router" to "true"))
        val app = RuntimeEnvironment.getApplication() as APPlication
        val page = "$base/m/goods/getGoodsDetail.do?goodsNo=A000000123"
        // The page is URL-encoded so that its own ? and = stay inside the url parameter instead of
        // splitting the screen link's query. The check below compares against the plain page, so
        // the screen must decode it.
        runScreenLink("olivescreen://goods?url=${URLEncoder.encode(page, "UTF-8")}")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GoodsDetailScreenActivity::class.java.name, intent.component!!.className)

        // Building from the captured intent gives the activity exactly the extras the link
        // produced. setup takes it through create, start and resume.
        val activity = Robolectric.buildActivity(GoodsDetailScreenActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<OYWebView>(R.id.webView)!!
        waitFor { shadowOf(webView).lastLoadedUrl == page }

        // With the product page showing and no photo detail open, one back is enough to close the
        // screen. The wait covers a finish that is posted rather than immediate.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.isFinishing }
    }
}
