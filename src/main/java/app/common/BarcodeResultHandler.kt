/*
 * Turns a barcode returned by another activity into a URL, tries to route it as a deep link, and
 * loads it in the web view when routing does not succeed. Cancelled results and empty barcodes do
 * nothing.
 */
package app.common

import app.deeplink.DeepLinkResult2
import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.deeplink2.DeepLinkRouter
import app.url.ServerUrls
import com.ralrivan.presentation.webview.OYWebView

class BarcodeResultHandler(
    private val activity: AppCompatActivity,
    private val webView: OYWebView?
) {
    fun onActivityResult(resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_CANCELED) return

        val barcode = intent?.getStringExtra("barcode_data") ?: ""
        if (barcode.isEmpty()) return

        // A barcode that already contains the check-app path is used as-is. Any other barcode is
        // appended to the product detail URL, so "123" becomes that URL followed by "123".
        val url = if (barcode.contains("/m/common/checkApp.do")) {
            StringBuilder(barcode)
        } else {
            StringBuilder(ServerUrls.MainPage.PRODUCT_DETAIL.getFullUrl())
                .append(barcode)
        }

        val result = DeepLinkRouter.instance.route(activity, url.toString())
        // Any result other than SUCCESS falls back to the web view, and with a null webView
        // nothing happens.
        if (result != DeepLinkResult2.SUCCESS) {
            webView?.loadUrl(url.toString())
        }
    }
}
