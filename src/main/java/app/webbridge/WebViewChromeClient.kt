/*
 * Chrome client that routes WebView events to app hooks: geolocation prompts, load progress and
 * file chooser requests. A geolocation prompt's origin and callback are kept in fields so
 * onPermissionResult can answer it. That happens at once when location permission is already held,
 * or later when a result arrives. Progress updates go to the view's loading indicator when it is
 * an OYWebView, then to every registered listener in order of registration. The file chooser and
 * permission handlers are set from outside and may be null.
 */
package app.webbridge

import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.common.LocationPermissionHelper
import app.common.RefreshListener
import app.filechooser.FileChooserCallback as FileChooserHandler
import app.permission.PermissionHandler
import com.ralrivan.APPlication
import com.ralrivan.presentation.webview.OYWebView

 class WebViewChromeClient : OYWebChromeClient(),
    RefreshListener
{
    private var geolocationCallback: GeolocationPermissions.Callback? =
        null
    private var fileChooserHandler: FileChooserHandler? = null
    private var permissionHandler: PermissionHandler? = null
    private var geolocationOrigin: String? = null
    private val progressListeners = ArrayList<ProgressListener>()

    fun addProgressListener(listener: ProgressListener)
    {
        progressListeners.add(listener)
    }

    fun setFileChooserHandler(fileChooserHandler: FileChooserHandler?)
    {
        this.fileChooserHandler = fileChooserHandler
    }

    fun setPermissionHandler(permissionHandler: PermissionHandler?)
    {
        this.permissionHandler = permissionHandler
    }

    // Answers the stored prompt without retaining the decision; does nothing if no prompt has
    // arrived yet.
    override fun onPermissionResult(granted: Boolean)
    {
        geolocationCallback?.invoke(
            this.geolocationOrigin,
            granted,
            false
        )
    }


    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    )
    {
        geolocationOrigin = origin
        geolocationCallback = callback

        // Without permission the callback stays pending here, so the page waits until
        // onPermissionResult is called.
        if (LocationPermissionHelper.hasLocationPermission(APPlication.getInstance()))
        {
            onPermissionResult(true)
        }
    }



    override fun onProgressChanged(
        view: WebView,
        progress: Int
    )
    {
        super.onProgressChanged(view, progress)
        (view as? OYWebView)?.let {
            with(it) {
                setLoadingProgress(progress)
            }
        }
        for (progressListener in progressListeners)
        {
            progressListener.onProgress(progress)
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean
    {
        // With no handler set, the default WebChromeClient behavior decides whether the chooser is
        // handled.
        fileChooserHandler?.let {
            return with(it)
            {
                showFileChooser(
                    webView,
                    filePathCallback,
                    fileChooserParams
                )
            }
        } ?: return super.onShowFileChooser(
            webView,
            filePathCallback,
            fileChooserParams
        )
    }

    interface ProgressListener {
        fun onProgress(progress: Int)
    }

    companion object
}
