package webview.screen

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.common.BarcodeResultHandler
import app.common.ContactPickHandler
import app.common.KakaoResultHandler
import app.logging.AppLogger
import com.ralrivan.presentation.webview.OYWebView

/**
 * Routes activity results returned from external components to the matching handler
 * or into the WebView.
 */
open class ActivityResultHandler {

    private val logger = AppLogger
    /**
     * simpleName gives the runtime subclass name, so subclasses log under their own tag.
     */
    private val tag = javaClass.simpleName

    /**
     * Entry point invoked by the host activity.
     *
     * @param requestCode The request code supplied when launching an external component.
     * @param resultCode The activity result code.
     * @param data The returned intent, if any.
     * @param activity Host activity used for context and callbacks.
     * @param webView Current WebView reference, may be null.
     */
    open fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: AppCompatActivity,
        webView: OYWebView?
    ) {
        logger.debug(tag, "onActivityResult() resultCode=$resultCode, requestCode=$requestCode, data=$data")

        // Codes must match those used when launching; unknown codes are only logged.
        when (requestCode) {
            1009 -> {
                // A handler is created per result and bound to the WebView passed in for this
                // call.
                ContactPickHandler(activity, webView).onContactPicked(data)
            }

            1010 -> {
                KakaoResultHandler(activity, webView).onActivityResult(resultCode, data)
            }

            1012 -> {
                // The result carries a script to run in the WebView
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val script = data.getStringExtra("script")
                    if (script != null) {
                        webView?.loadUrl(script)
                    }
                }
            }

            1006 -> {
                BarcodeResultHandler(activity, webView).onActivityResult(resultCode, data)
            }

            else -> {
                logger.warn(tag, "No case in MainActivity Request code! requestCode = $requestCode")
            }
        }
    }
}
