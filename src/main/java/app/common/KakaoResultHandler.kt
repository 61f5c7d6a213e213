/*
 * When an activity returns RESULT_OK and the Kakao SDK error type extra equals "NotSupportError",
 * reloads the URL stored as the web view's tag. Any other result code or error type, or a tag that
 * is not a String, leaves the page as it is.
 */
package app.common

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.ralrivan.presentation.webview.OYWebView

class KakaoResultHandler(
    private val activity: AppCompatActivity,
    private val webView: OYWebView?
) {
    fun onActivityResult(resultCode: Int, intent: Intent?) {
        if (resultCode != Activity.RESULT_OK) return

        if ("NotSupportError" == intent?.getStringExtra("com.kakao.sdk.talk.error.type")) {
            if (webView?.tag is String) {
                val tag = webView?.tag as String
                webView.loadUrl(tag)
            }
        }
    }

}
