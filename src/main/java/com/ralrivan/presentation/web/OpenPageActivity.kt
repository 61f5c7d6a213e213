package com.ralrivan.presentation.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.databinding.ObservableBoolean
import app.webbridge.AppWebChromeClient
import app.webbridge.AppWebViewClient
import app.webbridge.WebViewBinder
import app.webbridge.WebViewModel
import com.ralrivan.presentation.webview.OYWebView

/**
 * A page the web opened in a new screen (the page's `openPage`, or a `window.open`): its title,
 * its URL in a web view with the app's bridges (the page's close request closes the screen), and
 * back through its history when the page asked for it ("isBack" = "Y").
 */
class OpenPageActivity : OpenPageBase() {
    /** The page's requests (its bridges' listener), bound as the other web screens bind theirs. */
    private val webViewModel: WebViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = OYWebView(this).apply {
            webViewClient = AppWebViewClient()
            webChromeClient = AppWebChromeClient()
            setWebViewModel(webViewModel)
        }
        setContentView(FrameLayout(this).apply { addView(page) })
        webView = page
        WebViewBinder().bindWebView(this, webViewModel, page, null, mForceSwipeDisable = ObservableBoolean())
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val goesBack = "Y".equals(intent.getStringExtra(EXTRA_IS_BACK), ignoreCase = true)
        onBackPressedDispatcher.addCallback(this) {
            if (goesBack && page.canGoBack()) page.goBack() else finish()
        }
        intent.getStringExtra(EXTRA_URL)?.let { page.loadUrl(it) }
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"
        const val EXTRA_IS_GET = "isGet"
        const val EXTRA_HAS_MOTION = "hasMotion"
        const val EXTRA_IS_BACK = "isBack"

        fun start(context: Context, title: String?, url: String?, isGet: Boolean, hasMotion: Boolean, isBack: String? = null) {
            val intent = Intent(context, OpenPageActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_IS_GET, isGet)
                .putExtra(EXTRA_HAS_MOTION, hasMotion)
                .putExtra(EXTRA_IS_BACK, isBack)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
