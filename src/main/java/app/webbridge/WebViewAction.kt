/*
 * Models the requests a hosted web page can make of the native screen as cases of one closed
 * hierarchy. Requests without input are singletons, and those with input carry it in data-class
 * fields compared by value. DeferredAction cases also expose a WebResult.
 */
package app.webbridge

import app.config2.WebResult
import com.ralrivan.presentation.webview.jsinterface.model.ImpactType
import com.ralrivan.presentation.webview.jsinterface.model.PageInfo
import com.ralrivan.presentation.webview.jsinterface.model.WebScreenInfo

/**
 * Being sealed, its direct subclasses must share this package and module, so a when used as a
 * value must handle every case.
 */
sealed class WebViewAction {
    // Actions whose outcome is reported back to the page through a result
    sealed class DeferredAction : WebViewAction() {
        /**
         * Abstract, so each concrete deferred case must supply its own result.
         */
        abstract val result: WebResult
    }

    /**
     * As data objects, these have one shared instance each and print by name alone.
     */
    data object GoAppPermissionSetting : WebViewAction()
    data object GetLocationSettings : WebViewAction()
    data object GoBackHome : WebViewAction()
    data object ClosePage : WebViewAction()
    data object LogoutComplete : WebViewAction()
    data object GetAlarmTurnOn : WebViewAction()
    data object CheckAppVersion : WebViewAction()
    data object FinishScreen : WebViewAction()
    data object FinishMembershipBarcode : WebViewAction()
    data object MarketingAgreePopup : WebViewAction()
    data class Script(val script: String) :
        WebViewAction()
    /**
     * Nullable, so a handler must cope with a share request that carries no data.
     */
    data class Share(val encodedData: String?) : WebViewAction()
    data class OpenBrowser(val url: String) : WebViewAction()
    data class ToastMsg(val message: String) : WebViewAction()
    data class OpenPage(val pageInfo: PageInfo, val hasMotion: Boolean) : WebViewAction()
    /**
     * Either field may be null, and nothing here requires one to be set.
     */
    data class OpenOrderScreen(val url: String?, val postData: String?) : WebViewAction()
    data class OpenWebScreen(val webScreenInfo: WebScreenInfo) : WebViewAction()
    data class OpenPIP(val url: String) : WebViewAction()
    data class Menu(val isShow: Boolean) : WebViewAction()
    data class HorizontalScrollAction(val state: String) : WebViewAction()
    data class OpenScreen(val url: String) : WebViewAction()
    data class LoadingBar(val isVisible: Boolean) : WebViewAction()
    data class CloseAndRunScriptOrUrl(val data: String) : WebViewAction()
    data object GetContact : WebViewAction()
    data object ReloadPreviousScreen : WebViewAction()
    data object ScanBarcode : WebViewAction()
    data object CheckHardWareButtonNavigation : WebViewAction()
    data object CacheClear : WebViewAction()
    data class EnablePullToRefresh(val isEnabled: Boolean) : WebViewAction()
    /**
     * Carries a typed ImpactType, unlike HorizontalScrollAction, whose state is a raw string.
     */
    data class ImpactVibration(val impactType: ImpactType) : WebViewAction()
}
