/*
 * Exposes a set of methods to page JavaScript, and each of them logs the call first. Most methods
 * then forward their argument unchanged to the WebViewModel held in webListener. The tab-bar
 * methods go to the separate nativeTabBarHost instead. Every method ends by notifying the tracker,
 * either with onEvent and a raw argument or with onClose. Both targets are nullable fields filled
 * by their setters, so until these are set a call only logs and notifies the tracker. Nothing is
 * returned to JavaScript; any answer goes back through a listener call such as
 * replyNativeTabBarVisible.
 */
package app.webbridge2

import android.webkit.JavascriptInterface
import app.logging.AppLogger
import app.jaldero.JaldeRoViewModel
import app.navigation.WebViewScriptBridge
import app.result2.LogChannel
import app.session.webview.decodeUrl
import app.webbridge.WebViewModel
import com.ralrivan.presentation.webview.jsinterface.model.Animated
import app.json.JsonParser
import app.alarm.AlarmCloseListener

open class AppInterface(private val analyticsTracker: AlarmCloseListener?) {
    /**
     * Carries out almost every bridge call. While it is null, those calls do nothing beyond
     * logging and notifying the tracker.
     */
    private var webListener: WebViewModel? = null

    /**
     * Used only by the tab-bar methods (show, hide and the visibility query), so they act whether
     * or not webListener is set.
     */
    private var nativeTabBarHost: JaldeRoViewModel? = null

    fun getWebListener(): WebViewModel? {
        return this.webListener
    }

    fun getNativeTabBarHost(): JaldeRoViewModel? = nativeTabBarHost

    fun setNativeTabBarHost(nativeTabBarHost: JaldeRoViewModel?) {
        this.nativeTabBarHost = nativeTabBarHost
    }

    /**
     * Reassigning replaces the target for all later calls, and passing null detaches it. The
     * object stays reachable from JavaScript either way.
     */
    fun setWebListener(listener: WebViewModel?) {
        this.webListener = listener
    }

    /**
     * The annotation is what lets page JavaScript call a public method. WebView invokes these
     * methods on its own bridge thread rather than the main thread, so every listener call made
     * here runs on that thread.
     */
    @JavascriptInterface
    fun cacheClear() {
        AppLogger.log("app_interface", "cacheClear")
        webListener?.cacheClear()
        // Calls without an argument end with onClose. Calls that carry a string mostly pass that
        // string to onEvent, though the upload, picker and storage-read calls use onClose.
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun callOrderScript(script: String?) {
        AppLogger.log("app_interface", "callOrderScript : $script")
        webListener?.callOrderScript(script)

        analyticsTracker?.onEvent(script)
    }

    @JavascriptInterface
    fun callWebScript(script: String?) {
        AppLogger.log("app_interface", "callWebScript : $script")
        webListener?.callWebScript(script)

        analyticsTracker?.onEvent(script)
    }

    @JavascriptInterface
    fun callWebUrl(url: String?) {
        AppLogger.log("app_interface", "callWebUrl : $url")
        // The URL goes through callWebScript, the same listener path as callWebScript, so the
        // listener receives it exactly as it would a script.
        webListener?.callWebScript(url)

        analyticsTracker?.onEvent(url)
    }

    @JavascriptInterface
    fun cancelUploadVideo(targetUrl: String?) {
        AppLogger.log("app_interface", "cancelUploadVideo")
        webListener?.cancelUploadVideo(targetUrl)
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun checkAppVersion() {
        AppLogger.log("app_interface", "checkAppVersion")
        webListener?.checkAppVersion()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun checkHardWareButtonNavigation() {
        AppLogger.log("app_interface", "checkHardWareButtonNavigation")
        webListener?.checkHardWareButtonNavigation()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun checkVideoUploadState(message: String?) {
        AppLogger.log("app_interface", "checkVideoUploadState")
        webListener?.checkVideoUploadState(message)
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun closePage() {
        AppLogger.log("app_interface", "closePage")
        webListener?.closePage()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun closePopup() {
        AppLogger.log("app_interface", "closePopup")
        // Same effect as closePage.
        webListener?.closePage()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun copyText(message: String?) {
        AppLogger.log("app_interface", "copyText : " + message)
        webListener?.copyText(message)

        analyticsTracker?.onEvent(message)
    }

    @JavascriptInterface
    fun deleteCustInfo() {
        AppLogger.log("app_interface", "deleteCustInfo")
        webListener?.deleteCustInfo()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun enablePullToRefresh(message: String?) {
        AppLogger.log("app_interface", "enablePullToRefresh : " + message)
        webListener?.enablePullToRefresh(message)

        analyticsTracker?.onEvent(message)
    }

    @JavascriptInterface
    fun finishMembershipBarcode() {
        AppLogger.log("app_interface", "finishMembershipBarcode")
        webListener?.finishMembershipBarcode()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun finishOrderScreen() {
        AppLogger.log("app_interface", "finishOrderScreen")
        // This call does not go through webListener. It builds a fresh WebViewScriptBridge on each
        // call, so it acts even when no listener is set.
        WebViewScriptBridge().finishOrderScreen()
        analyticsTracker?.onClose()
    }
    /**
     * Marked open so that a subclass can replace the finish behaviour. It is the only bridge
     * method that can be overridden.
     */
    @JavascriptInterface
    open fun finishScreen() {
        AppLogger.log("app_interface", "finishScreen")
        webListener?.finishScreen()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun getAlarmTurnOn() {
        AppLogger.log("app_interface", "getAlarmTurnOn")
        webListener?.getAlarmTurnOn()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun getContactInfo() {
        AppLogger.log("app_interface", "getContactInfo")
        webListener?.getContactInfo()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun getLocation(callbackMsg: String?) {
        AppLogger.log("app_interface", "getLocation "+ callbackMsg)

        webListener?.getLocation(callbackMsg)

        analyticsTracker?.onEvent(callbackMsg)
    }

    @JavascriptInterface
    fun getLocationSettings() {
        AppLogger.log("app_interface", "getLocationSettings")
        webListener?.getLocationSettings()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun goAppPermissionSetting() {
        // Logged under the tag "setting_interface" rather than "app_interface", so filtering logs
        // by the latter misses this call.
        AppLogger.log("setting_interface", "goAppPermissionSetting")
        webListener?.goAppPermissionSetting()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun goBackHome() {
        AppLogger.log("app_interface", "goBackHome")
        webListener?.goBackHome()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun hideNativeTabBar(json: String?) {
        AppLogger.log("app_interface", "hideNativeTabBar : $json")

        // Starts as false, and any exception from parsing is swallowed. A null or malformed
        // payload therefore hides the tab bar without animation. For example, {"animated":true}
        // gives an animated hide, while "abc" gives a plain hide.
        var isAnimated = false
        try {
            isAnimated = JsonParser().fromJson(json, Animated::class.java).animated
        } catch (e: Exception) {
        }

        // With no host set, nothing is hidden, yet the tracker still receives the JSON.
        nativeTabBarHost?.setBannerVisibility(false, isAnimated)

        analyticsTracker?.onEvent(json)
    }

    @JavascriptInterface
    fun impactVibration(message: String?) {
        AppLogger.log("app_interface", "impactVibration : $message")

        webListener?.impactVibration(message)
        analyticsTracker?.onEvent(message)
    }

    @JavascriptInterface
    fun isNativeTabBarVisible() {
        // The method returns Unit, so the answer is sent back through replyNativeTabBarVisible.
        // Only the second element of the pair is read, and a missing host or a null value counts
        // as false.
        val isShowing = nativeTabBarHost?.isBothBannerShown?.value?.second ?: false
        AppLogger.log("app_interface", "isNativeTabBarVisible : $isShowing")

        webListener?.replyNativeTabBarVisible(isShowing)
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun logOYEvent(eventObj: String?) {
        AppLogger.log("app_interface", "logOYEvent : $eventObj")
        // Makes the same listener call as trackEvent, except that it tags the event with
        // LogChannel.OY instead of OY_AMP.
        webListener?.trackEvent(eventObj, LogChannel.OY)
        analyticsTracker?.onEvent(eventObj)
    }

    @JavascriptInterface
    fun loginInfo(message: String?) {
        AppLogger.log("app_interface", "loginInfo : " + message)

        webListener?.loginInfo(message)
        analyticsTracker?.onEvent(message)
    }

    @JavascriptInterface
    fun logout() {
        AppLogger.log("app_interface", "logout")
        webListener?.logout()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun menu(message: String?) {
        AppLogger.log("app_interface", "menu : " + message)

        webListener?.menu(message)

        analyticsTracker?.onEvent(message)
    }

    @JavascriptInterface
    fun onSessionStorageReady() {
        AppLogger.log("app_interface", " onSessionStorageReady")
        webListener?.onSessionStorageReady()
        analyticsTracker?.onClose()
    }

    /**
     * The flag arrives as a string and is forwarded without being parsed into a Boolean.
     */
    @JavascriptInterface
    fun onSwipeStateChange(isActive: String?) {
        AppLogger.log("app_interface", " onSwipeStateChange $isActive")
        webListener?.onSwipeStateChange(isActive)
        analyticsTracker?.onClose()
    }
    @JavascriptInterface
    fun openBrowser(url: String?) {
        AppLogger.log("app_interface", "openBrowser : " + url)

        webListener?.openBrowser(url)

        analyticsTracker?.onEvent(url)
    }

    @JavascriptInterface
    fun openMotionPage(url: String?) {
        AppLogger.log("app_interface", "openMotionPage")
        // Shares listener.openPage with openPage. The only difference is the second argument,
        // which is true here and false there.
        webListener?.openPage(url, true)
        analyticsTracker?.onEvent(url)
    }
    @JavascriptInterface
    fun openOrderScreen(message: String?) {
        AppLogger.log("app_interface", "openOrderScreen : $message")
        webListener?.openOrderScreen(message)
        analyticsTracker?.onEvent(message)
    }
    @JavascriptInterface
    fun openPIP(id: String?) {
        AppLogger.log("app_interface", "openPIP : " + id)
        webListener?.openPIP(id)
        analyticsTracker?.onEvent(id)
    }

    @JavascriptInterface
    fun openPage(url: String?) {
        AppLogger.log("app_interface", "openPage : " + url)
        webListener?.openPage(url, false)
        analyticsTracker?.onEvent(url)
    }

    @JavascriptInterface
    fun openScreen(url: String?) {
        AppLogger.log("app_interface", "openScreen : " + url)

        webListener?.openScreen(url)

        analyticsTracker?.onEvent(url)
    }

    @JavascriptInterface
    fun openWebScreen(url: String?) {
        AppLogger.log("app_interface", "openWebScreen : " + url)

        webListener?.openWebScreen(url)

        // Unlike the other page-opening calls, this one reports onClose and does not give the URL
        // to the tracker.
        analyticsTracker?.onClose()
    }
    @JavascriptInterface
    fun pickThumbnail(json: String?) {
        AppLogger.log("app_interface", "thumbnailPicker")
        webListener?.pickThumbnail(json)
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun pickVideo(targetUrl: String?) {
        AppLogger.log("app_interface", "pickVideo")
        webListener?.pickVideo(targetUrl)
        analyticsTracker?.onClose()
    }

    /**
     * The parameter is a non-null String, so a null from JavaScript fails Kotlin's parameter check
     * before anything is logged. The text arrives URL-encoded and is decoded twice, once for the
     * log line and once for the listener.
     */
    @JavascriptInterface
    fun readNativeStorage(encodedJson: String) {
        AppLogger.log("app_interface", " readNativeStorage " + encodedJson.decodeUrl())
        webListener?.readNativeStorage(encodedJson.decodeUrl())
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun reloadPreviousScreen() {
        AppLogger.log("app_interface", "reloadPreviousScreen")
        webListener?.reloadPreviousScreen()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun requestAmplitudeDeviceId() {
        AppLogger.log("app_interface", "requestAmplitudeDeviceId")
        webListener?.requestAmplitudeDeviceId()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun scanBarcode() {
        AppLogger.log("app_interface", "scanBarcode")
        webListener?.scanBarcode()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun sendToast(message: String?) {
        AppLogger.log("app_interface", "sendToast : " + message)

        webListener?.sendToast(message)

        analyticsTracker?.onEvent(message)
    }

    @JavascriptInterface
    fun setSupportedScripts(json: String) {
        AppLogger.log("app_interface", " setSupportedScripts $json")
        // The JSON is forwarded unchecked. Like readNativeStorage, it must not be null from
        // JavaScript.
        webListener?.setSupportedScripts(json)
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun share(value: String?) {
        AppLogger.log("app_interface", "share")
        webListener?.share(value)
        analyticsTracker?.onEvent(value)
    }

    @JavascriptInterface
    fun showLoadingBar(value: String?) {
        AppLogger.log("app_interface", "showLoadingBar : " + value)

        webListener?.showLoadingBar(value)

        analyticsTracker?.onEvent(value)
    }

    @JavascriptInterface
    fun showMarketingPopupIfFirstLaunch() {
        AppLogger.log("app_interface", "showMarketingPopupIfFirstLaunch")
        webListener?.showMarketingPopupIfFirstLaunch()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun showNativeTabBar(json: String?) {
        AppLogger.log("app_interface", "showNativeTabBar : $json")

        // Mirrors hideNativeTabBar: the same parsing and the same false default on a bad payload,
        // but the tab bar is shown instead of hidden.
        var isAnimated = false
        try {
            isAnimated = JsonParser().fromJson(json, Animated::class.java).animated
        } catch (e: Exception) {
        }

        nativeTabBarHost?.setBannerVisibility(true, isAnimated)

        analyticsTracker?.onEvent(json)
    }

    @JavascriptInterface
    fun startUploadVideo(data: String?) {
        AppLogger.log("app_interface", "startUploadVideo "+ data)
        webListener?.startUploadVideo(data)
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun startVideoUploadState(data: String?) {
        AppLogger.log("app_interface", "startVideoUploadState")
        webListener?.startVideoUploadState(data)
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun syncCookie() {
        AppLogger.log("app_interface", "syncCookie")
        webListener?.syncCookie()
        analyticsTracker?.onClose()
    }

    @JavascriptInterface
    fun trackEvent(message: String?) {
        AppLogger.log("app_interface", "trackEvent : " + message)

        // Shares the listener's trackEvent with logOYEvent but uses the OY_AMP channel.
        webListener?.trackEvent(message, LogChannel.OY_AMP)

        analyticsTracker?.onEvent(message)
    }

    @JavascriptInterface
    fun writeNativeStorage(encodedJson: String) {
        AppLogger.log("app_interface", " writeNativeStorage " + encodedJson.decodeUrl())
        webListener?.writeNativeStorage(encodedJson.decodeUrl())
        // The tracker receives the still-encoded string, while the log and the listener receive
        // the decoded form.
        analyticsTracker?.onEvent(encodedJson)
    }

    companion object
}
