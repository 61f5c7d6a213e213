/*
 * Bridges a WebView's browser-chrome events to native Android UI. JavaScript alert and confirm
 * calls become modal AlertDialogs that are cancelled when the owning lifecycle pauses. Popup
 * windows are redirected into OpenPageActivity. HTML5 fullscreen video is hosted in a
 * touch-absorbing container on the activity's decor view. Page progress drives an optional
 * progress bar and loading image. The WebView reference captured in onProgressChanged is the one
 * whose scroll position onShowCustomView saves and onHideCustomView restores, so fullscreen only
 * restores the scroll after progress has been reported at least once.
 */
package app.webbridge

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowCompat
import com.ralrivan.presentation.web.OpenPageActivity
import com.ralrivan.presentation.webview.OYWebView
import app.logging.AppLogger
import app.debug.DebugSettings
import app.common.AppUtils

open class AppWebChromeClient : WebChromeClient() {

    private val logTag = "WEBChromeClient"
    /**
     * Set only from onProgressChanged for pages with a URL; stays null until the first such
     * callback.
     */
    private var webView: WebView? = null
    private var customView: View? = null
    private var customViewContainer: FrameLayout? = null
    private var customViewCallback: CustomViewCallback? = null

    /**
     * Vertical scroll of webView when fullscreen began, restored after fullscreen ends; 0 if
     * webView was still null.
     */
    private var savedScrollY: Int = 0

    var android_determinate_bar: ProgressBar? = null
    var android_loading_image: ImageView? = null
    /**
     * Holds the most recent JS dialog so the lifecycle observer can cancel it on pause; it is not
     * cleared after the dialog closes.
     */
    var dialog: AlertDialog? = null
        private set
    var listener: WebViewModel? = null
    var progressEnabled = true // 로딩바 허용여부

    override fun onCloseWindow(window: WebView) {
        AppLogger.verbose(logTag, "onCloseWindow : close============== url = " + window.url)
        super.onCloseWindow(window)
        if (window.tag != null) {
            AppLogger.verbose(logTag, "onCloseWindow() view's y position >> " + window.tag)
            // Only an Int tag is a y offset (UrlOverrideHandler keeps a fallback URL there).
            (window.tag as? Int)?.let { window.scrollTo(0, it) }
        }
    }

    /**
     * Returning true marks the message as handled, so it goes only to AppLogger and not to the
     * WebView's own console logging.
     */
    override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
        val message: String = cm.message() + " -- From line " +
            cm.lineNumber() + " of " +
            cm.sourceId()
        AppLogger.info(javaClass.simpleName, message)
        return true
    }

    /**
     * The order of steps matters. setFullscreenMode runs while customView is still non-null,
     * because it restores the system bars only in that case. After that, the container is detached
     * and the page is told the view is hidden.
     */
    override fun onHideCustomView() {
        customView?.let { view ->
            AppUtils.getActivityFromView(view)?.let { activity ->
                setFullscreenMode(activity, false, customViewContainer)
                val decorView = activity.window.decorView as FrameLayout
                decorView.removeView(customViewContainer)

                customViewCallback?.onCustomViewHidden()
                customViewContainer = null
                customView = null

                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

                // The 200 ms delay lets the WebView relayout after the overlay is removed before
                // the saved offset is applied.
                Handler(Looper.getMainLooper()).postDelayed({
                    webView?.scrollY = savedScrollY
                }, 200)
            }
        }
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        AppLogger.info(logTag, "---------------------------")
        AppLogger.info(logTag, "NewWindow onCreateWindow() url = " + view.url)
        AppLogger.info(logTag, "---------------------------")
        AppLogger.info(logTag, "isDialog = $isDialog, isUserGesture = $isUserGesture, resultMsg = $resultMsg")

        // The popup WebView is never shown. It exists only to learn the URL the page opens, which
        // is then handed to OpenPageActivity.
        val newWebView = OYWebView(view.context)
        newWebView.webViewClient = object : AppWebViewClient() {

            override fun onPageStarted(newView: WebView?, url: String?, favicon: Bitmap?) {
                AppLogger.info(logTag, "onPageStarted() popup title = ${newView?.title}, url = $url")

                // openPage 스킴으로 호출 안내 (디버그모드)
                if (DebugSettings.isDebugMode) {
                    val url_host = WebUtil.extractHost(url) ?: ""
                    if (url_host.isNotEmpty() && Regex("^.*brightmall\\.example").containsMatchIn(url_host)) {
                        Toast.makeText(view.context, "openPage 스킴으로 호출 요망!\n$url", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                // This fires on the first page start in the popup. The title falls back to the
                // literal only when the popup has no context. The popup is destroyed only if an
                // activity can be found from the opener view.
                AppUtils.getActivityFromView(view)?.let {
                    // 2131820586: title string resource
                    val title = newView?.context?.getString(2131820586) ?: "Brightmall"
                    OpenPageActivity.start(it, title, url, true, false)
                    newWebView.destroy()
                }
            }
        }

        // Handing the new WebView back through the transport and sending the message is what lets
        // WebView continue the window-open. Returning true tells it a window was supplied.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = newWebView
        resultMsg.sendToTarget()
        return true
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        return runCatching {
            AppLogger.debug(logTag, "onJsAlert() message = $message, url = $url")
            // An empty message throws, and getOrElse turns that into false, so WebView falls back
            // to its default alert handling.
            if( message.isEmpty() ) {
                throw IllegalArgumentException("alert message is empty")
            }

            // If the view is no longer alive, the alert is confirmed at once so the page's script
            // is not left blocked.
            if (!AppUtils.isWebViewAlive(view)) {
                result.confirm()
                return@runCatching true
            }

            // The dialog cannot be dismissed by back or outside taps. The lifecycle observer can
            // still cancel it on pause, which fires the dismiss listener and confirms the result.
            dialog = AlertDialog.Builder(view.context)
                .setCancelable(false)
                .setOnDismissListener(DialogInterface.OnDismissListener{ dialog: DialogInterface ->
                    result.confirm()
                    detachLifecycle(view)

                })
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, { dialog: DialogInterface, which: Int -> 
                    result.confirm()
                    detachLifecycle(view)

                })
                .show()
            attachLifecycle(view)
            true
        }.getOrElse {
            false
        }
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        AppLogger.debug(logTag, "onJsConfirm() message = $message, url = $url")
        // A zero-length message returns false so WebView uses its default confirm handling.
        // Non-empty messages always return true from inside the let.
        return message.length.let {
            if (it > 0) {
                // A dead view gets an immediate cancel, so the page sees the same result as the
                // user declining.
                if (!AppUtils.isWebViewAlive(view)) {
                    result.cancel()
                    return true
                }

                dialog = AlertDialog.Builder(view.context)
                    .setMessage(message)
                    .setCancelable(false)
                    .setOnCancelListener { dialog: DialogInterface ->
                        result.cancel()
                        detachLifecycle(view) }
                    .setPositiveButton(android.R.string.ok, { dialog: DialogInterface, which: Int -> 
                        result.confirm()
                        detachLifecycle(view)
                    })
                    .setNegativeButton(android.R.string.cancel, { dialog: DialogInterface, which: Int ->
                        result.cancel()
                        detachLifecycle(view)

                    })
                    .show()
                attachLifecycle(view)
                return true
            }
            false
        }
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Progress for a WebView with no URL yet is ignored entirely, including the webView
        // reference update.
        if (view.url != null) {
            webView = view

            // 동적으로 진행률을 업데이트
            android_determinate_bar?.progress = newProgress

            // Without a loading image, only the determinate bar is updated and the default
            // handling runs.
            val progressBar = android_loading_image ?: run {
                super.onProgressChanged(view, newProgress)
                return
            }

            // The image is shown only when it is currently GONE, so repeated progress ticks do not
            // re-show it. Blank pages and progressEnabled false never show it. For example,
            // progress 40 on a real URL shows it, and 100 then hides it.
            if (newProgress < 100 && progressBar.visibility == View.GONE && view.url != "about:blank" && progressEnabled) {
                AppLogger.debug(logTag, "Show Progress bar in onProgressChanged()")
                progressBar.visibility = View.VISIBLE
            }

            // 로딩바는 100% 도달 후 자동 제거
            if (newProgress >= 100) {
                progressBar.visibility = View.GONE
            }
        }
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // If a custom view is already showing, the new one is refused right away through its
        // callback.
        super.onShowCustomView(view, callback)
        AppUtils.getActivityFromView(view)?.let { activity ->
            if (customView != null) {
                callback.onCustomViewHidden()
                return
            }

            savedScrollY = webView?.scrollY ?: 0

            val decorView = activity.window.decorView as FrameLayout
            // Width and height of -1 mean MATCH_PARENT, so the container covers the whole decor
            // view.
            val layoutParams = FrameLayout.LayoutParams(-1, -1)
            customViewContainer = FullscreenContainer(activity)
            customViewContainer!!.addView(view, layoutParams)
            decorView.addView(customViewContainer, layoutParams)
            customView = view

            // Full-sensor orientation is applied 150 ms later. onHideCustomView resets it to
            // unspecified.
            Handler(Looper.getMainLooper()).postDelayed({
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }, 150)

            // set system visibility to not be distracted by the fullscreen
            setFullscreenMode(activity, true, customViewContainer)
            customViewCallback = callback
        }
    }

    /**
     * This does nothing when the activity, its window or the container is null. Leaving fullscreen
     * restores the bars only while customView is still set.
     */
    private fun setFullscreenMode(activity: Activity?, isFullscreen: Boolean, customViewContainer: FrameLayout?) {
        activity?.window?.let { window ->
            customViewContainer?.let { container ->
                val windowInsetsController = WindowInsetsControllerCompat(window, container)
                if (isFullscreen) {
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
                    windowInsetsController.systemBarsBehavior = 2

                } else if (customView != null) {
                    WindowCompat.setDecorFitsSystemWindows(window, true)
                    windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
                }
            }
        }
    }

    /**
     * Observes the view tree's lifecycle so an open JS dialog is cancelled on pause. There is no
     * observer when the view has no lifecycle owner.
     */
    private fun attachLifecycle(view: View) {
        view.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
    }

    private fun detachLifecycle(view: View) {
        view.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(lifecycleObserver)
    }

    /**
     * A single shared observer instance, so adding it for each dialog and removing it on close
     * keeps at most one registration per lifecycle.
     */
    private val lifecycleObserver = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> { dialog?.cancel() }
            else -> {}
        }
    }


    // Consumes all touches so they don't reach the views underneath
    private class FullscreenContainer(context: Context) : FrameLayout(context) {
        /**
         * Returning true consumes every touch not taken by a child, so nothing reaches the page
         * under the fullscreen overlay.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            return true
        }
    }

}
