package app.filechooser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultCaller

/** Answers a web page's file input: the host attaches it, the chrome client hands it the chooser request. */
interface FileChooserCallback {
    fun attach(caller: ActivityResultCaller, context: Context?)

    fun onShowFileChooser(
        webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onCancel()
}
