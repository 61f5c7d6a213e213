package app.validation

import app.deeplink3.CydaRiaRepository
import app.dortalor.web.StackNavigationHandler
import app.webview.BaseWebViewClient
import javax.inject.Inject

/**
 * The URL rules of a common screen: every type keeps the stack screens' rules (the first page stays,
 * a page with another path, or with another value of a query key the stack routes name, leaves).
 */
class AppValidatorFactory @Inject constructor(private val routes: CydaRiaRepository) {
    fun create(screenType: String): BaseWebViewClient = object : BaseWebViewClient() {
        private val rules = StackNavigationHandler(routes)

        override fun shouldOverrideUrlLoading(loadUrl: String): Boolean = rules.shouldOverrideUrl(loadUrl)

        override fun onPageStarted(url: String) = rules.loadUrl(url)
    }
}
