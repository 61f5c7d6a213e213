package app.common

import app.permission.PermissionHandler
import com.ralrivan.presentation.webview.OYWebView

/**
 * The web page's side of the location permission: the page learns the permission state by
 * script (`setLocationPermissionState('true'|'false')`) and the web view's pending geolocation
 * prompt is answered through the listener.
 */
class PermissionBridge(
    private val webView: OYWebView?,
    private val listener: RefreshListener?,
) : PermissionHandler {

    private fun sendState(granted: Boolean) {
        webView?.evaluateJavascript("javascript:setLocationPermissionState('$granted')") {}
    }

    override fun initialize() = sendState(true)

    override fun onGranted() = initialize()

    override fun onDenied(shouldShowRationale: Boolean, isPermanent: Boolean) = sendState(false)

    override fun onResult(granted: Boolean) {
        listener?.onPermissionResult(granted)
    }

    fun onLocationGranted() {
        onGranted()
        onResult(true)
    }

    fun onLocationDenied(shouldShowRationale: Boolean, isPermanent: Boolean) {
        onDenied(shouldShowRationale, isPermanent)
        onResult(false)
    }
}
