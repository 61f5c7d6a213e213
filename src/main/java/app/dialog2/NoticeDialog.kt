/*
 * Shows a full-screen, transparent-backed plain Dialog that loads a given URL into an OYWebView
 * and ends the application on dismissal. The constructor sets up the window, inflates the layout,
 * wires web clients through initViews, loads the URL if given, and registers the dialog as its own
 * dismiss listener. Because it is cancelable, a back press also dismisses it and so finishes the
 * application.
 */
package app.dialog2

import app.webbridge.AppWebViewClient
import app.webbridge.OYWebChromeClient
import app.common.AppUtils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.ralrivan.presentation.webview.OYWebView

import app.logging.AppLogger

class NoticeDialog(context: Context, currentUrl: String?) : Dialog(context), DialogInterface.OnDismissListener {
    private var webView : OYWebView? = null
    private val TAG = "NoticeDialog"
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_notice)
        // Called after setContentView so the window fills the screen both ways.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        initViews()
        // A null URL leaves the web view blank, yet the dialog still shows.
        if (currentUrl != null) {
            webView?.loadUrl(currentUrl )
        }
        setOnDismissListener(this)
    }

    private fun initViews() {
        AppLogger.logInfo(TAG, "init()")

        // The loading image starts hidden and is handed to the chrome client along with the web
        // view.
        val iProgressImage = findViewById<ImageView>(R.id.img_loading2)!!
        iProgressImage.visibility = View.GONE
        val tempWebView = findViewById<OYWebView>(R.id.webview)!!
        val webChromeClient = OYWebChromeClient()
        webChromeClient.setLoadingImage(iProgressImage)
        tempWebView.setWebChromeClient(webChromeClient)
        val webClient = AppWebViewClient()
        tempWebView.setWebViewClient(webClient)
        webView = tempWebView
    }

    /**
     * Runs for every dismissal path, including cancel, so closing this dialog in any way calls
     * finishApplication2.
     */
    override fun onDismiss(dialog: DialogInterface) {
        AppLogger.logInfo(TAG, "onDismiss()")
        AppUtils.finishApplication2()
    }
}
