/*
 * Shows a location terms page in a full-screen web view built in Compose. The page path comes from
 * the intent extra "terms_of_use", falling back to a default path, and is appended to
 * ServerUrls.baseUrl. Density is provided again with a font scale of 1, and the web view's
 * textZoom is fixed at 100, so the system font size does not rescale the page. A JavaScript bridge
 * named "App" lets the page close the activity, and the web view is destroyed when the composition
 * is disposed.
 */
package com.ralrivan.presentation.location

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.viewinterop.AndroidView
import jsbridge.AppJavascriptBridge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import app.url.ServerUrls
import app.util2.createWindowInsetsController
import app.webbridge.AppWebViewClient
import app.webbridge.WebViewChromeClient
import com.ralrivan.presentation.webview.OYWebView
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

class LocationTermsOfUseActivity : LocationTermsOfUseActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The default starts with "/" because the path is joined to the base URL by plain
        // concatenation.
        val termsOfUseUrl: String = this.intent.getStringExtra("terms_of_use") ?: "/m/company/locationPolicy.do"

        enableEdgeToEdge()
        createWindowInsetsController(this.window)
        setContent {
            val currentDensity = LocalDensity.current.density

            // Set inside the AndroidView factory and read by onDispose to destroy the web view.
            var webViewRef: WebView? = remember { null }

            DisposableEffect(Unit) {
                onDispose {
                    webViewRef?.destroy()
                }
            }

            CompositionLocalProvider(
                LocalDensity provides Density(
                    currentDensity,
                    fontScale = 1f
                )
            ) {
                Column(
                    modifier = Modifier.background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Because update is empty, the page is loaded once when the view is created
                    // and not again on recomposition.
                    AndroidView(factory = { context ->
                        OYWebView(context).apply {
                            webViewRef = this

                            settings.apply {
                                textZoom = 100
                            }

                            webViewClient = AppWebViewClient()
                            webChromeClient = WebViewChromeClient()
                            addJavascriptInterface(
                                AppJavascriptBridge(
                                    webViewInfoUtil = webViewInfoUtil,
                                    onBackPressed = { finish() }
                                ), "App"
                            )

                            loadUrl(ServerUrls.baseUrl + termsOfUseUrl)
                        }
                    }, modifier = Modifier.fillMaxSize(), update = { })
                }
            }
        }
    }

    companion object
}
