package com.ralrivan

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.cydaria.CydaRiaLocalDataSourceImpl
import app.cydaria.CydaRiaRemoteDataSourceImpl
import app.cydaria.CydaRiaRepositoryImpl
import app.deeplink3.DeepLinkResolver
import app.executor.ExecutorProvider
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Resolves a screen link (`olivescreen://<screen>?url=…`) as the app does, checks its switch lets it run, and runs it from [from]. */
fun runScreenLink(link: String, from: Context = RuntimeEnvironment.getApplication()) {
    val app = RuntimeEnvironment.getApplication() as APPlication
    val action = DeepLinkResolver(CydaRiaRepositoryImpl(CydaRiaRemoteDataSourceImpl(app.remoteConfigService), CydaRiaLocalDataSourceImpl()), ExecutorProvider())
        .resolve(Uri.parse(link))!!
    assertTrue(action.canExecute())
    action.execute(from)
}

/** The page's link, as the WebView engine hands it to the page client; true when the app took it. */
fun WebView.openLink(url: String): Boolean = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, object : WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
})
