/*
 * Connects a WebView screen to its WebViewModel by turning model events into native actions.
 * Inside the activity's lifecycle scope it collects three flows: general web actions, calendar and
 * symptom events, and location terms, permission and position events. Each event opens a screen,
 * changes pull-to-refresh, asks for a permission, shows a toast or dialog, or runs JavaScript to
 * hand a value back to the page. Pull-to-refresh state is kept in three places that must agree:
 * the SwipeRefreshLayout's isEnabled, its tag and the mForceSwipeDisable flag. Each bindWebView
 * call starts new collectors and a new navigation binding, so it should run once per screen.
 */
package app.webbridge

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.AppUtils
import app.common.LocationPermissionHelper
import app.common.SettingsLauncher
import app.cycle.SymptomInfo
import app.deeplink2.DeepLinkRouter
import device.NavigationModeHelper
import app.dialog2.PushAgreeManager
import app.listener.LocationSettingsInitializer
import app.location.CameraPermissionHelper
import app.location.PermissionRequester
import app.location.di.LocationDialogBuilder
import app.routes.NavigationBinder
import app.script.ScriptBuilder
import app.url.ServerUrls
import app.util.HapticHelper
import app.util2.launchSafely
import app.webfragment.BaseActivity
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.presentation.live.PipActivity
import com.ralrivan.presentation.membership.MembershipBarcodeActivity
import com.ralrivan.presentation.order.OrderPaymentScreenActivity
import com.ralrivan.presentation.setting.SettingScreenActivity
import com.ralrivan.presentation.web.OpenPageActivity
import com.ralrivan.presentation.web.WebScreenActivity
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.presentation.webview.jsinterface.model.ImpactType
import com.ralrivan.presentation.dortalor.calendar.DortaLorCalendarActivity
import com.ralrivan.presentation.dortalor.calendar.symptom.DortaLorSymptomActivity
import com.ralrivan.presentation.dortalor.setting.DortaLorSettingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.webbridge.LocationStatus as LocationResult
import app.webbridge.WebViewAction as WebAction
import app.webbridge.LocationEvent as LocationCommand
import app.url.homeUrl
import location.LocationTermsResult
import org.json.JSONObject
import statusbar.UiState
import java.net.URLEncoder
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Has no fields, so everything it works on comes in through bindWebView's parameters.
 */
class WebViewBinder {
    companion object {
    }

    /**
     * 주문 화면 오픈
     */
    private fun launchOrderPayment(context: Context, url : String, postData : String){
        // Called only from the OpenOrderScreen branch, which passes the action's url and postData
        // unchanged.
        OrderPaymentScreenActivity.start(context, url, postData)
    }


    /**
     * The webView, swipeRefreshLayout and bottomFrameLayout parameters are only used through safe
     * calls, so when they are null the actions that need them do nothing. refresh is used only by
     * the GetContact permission request, and initLocationSettings only by GetLocationSettings.
     */
    fun bindWebView(
        activity: FragmentActivity,
        webViewModel: WebViewModel,
        webView: OYWebView?,
        swipeRefreshLayout: SwipeRefreshLayout?,
        initLocationSettings: LocationSettingsInitializer? = null,
        refresh: ((Boolean) -> Unit)? = null,
        mForceSwipeDisable: ObservableBoolean,
        bottomFrameLayout: View? = null,
    ) {


        // The collectors start once the activity reaches CREATED and end when lifecycleScope is
        // cancelled as the activity is destroyed. Each of the three flows gets its own
        // launchSafely block.
        activity.lifecycleScope.launchWhenCreated {
            launchSafely {
                // Because collectLatest is used, an action that arrives while an earlier handler
                // is still suspended, for example in a permission request or withContext, cancels
                // that earlier handler.
                webViewModel.openPageFlowView.collectLatest { webAction ->
                    when (webAction) {
                        is WebAction.Script -> {
                            // The script goes through loadUrl rather than evaluateJavascript, so
                            // no result comes back to native code.
                            webView?.loadUrl(webAction.script)
                        }
                        is WebAction.GetContact -> {
                            // If the request returns false, only this emission is abandoned and
                            // collection goes on with the next action. Settings open only on true.
                            val permissionResult = PermissionRequester(activity, refresh).request(7, true)
                            if (!permissionResult) {
                                return@collectLatest
                            }
                            SettingsLauncher.openSettings(activity)
                        }
                        is WebAction.LoadingBar -> {
                            // Uses GONE rather than INVISIBLE, so the hidden bar gives its layout
                            // space back.
                            bottomFrameLayout?.visibility = if (webAction.visible) View.VISIBLE else View.GONE
                        }
                        is WebAction.Menu -> {
                            // While a menu is shown, swiping is turned off and marked as forced
                            // off, so refresh cannot start under the menu.
                            if (webAction.show) {
                                swipeRefreshLayout?.apply {
                                    isEnabled = false
                                }
                                mForceSwipeDisable.set(true)
                            } else {
                                val url = webView?.url
                                WebUtil.extractHost(url)
                                // Pull-to-refresh is re-enabled unless it was explicitly disabled via the tag
                                val isEnable = swipeRefreshLayout?.tag != false
                                // Example: if the page never sent EnablePullToRefresh, the tag is
                                // null and null != false, so closing the menu turns swiping back
                                // on. After EnablePullToRefresh(false) the tag is false, so
                                // swiping stays off after the menu closes.
                                if (isEnable) {
                                    swipeRefreshLayout?.apply {
                                        isEnabled = true
                                    }
                                    mForceSwipeDisable.set(false)
                                }
                            }
                        }
                        is WebAction.MarketingAgreePopup -> {
                            // A new PushAgreeManager is made for each popup request, so no state
                            // carries over between requests.
                            val pushAgreeManager = PushAgreeManager()
                            pushAgreeManager.requestAgreement(activity)
                        }
                        is WebAction.OpenPage -> {
                            val pageInfo = webAction.pageInfo
                            // The destructuring is positional and uses the componentN order: first
                            // is the title, second the url, the third is skipped, fourth is linkYn
                            // and fifth is the script. If the properties of the page info class
                            // are reordered, values silently land in the wrong variables.
                            val (linkTitle, linkUrl, _, linkYn, script) = pageInfo
                            val position = webAction.position

                            // linkYn counts as true only for "Y" in any letter case, so "y" gives
                            // true while "N" or null give false. The script is passed only when
                            // position is false.
                            OpenPageActivity.start(
                                activity,
                                linkUrl,
                                linkTitle,
                                "Y".equals(linkYn, ignoreCase = true),
                                position,
                                if (position) null else script
                            )
                        }
                        is WebAction.OpenBrowser -> {
                            SettingsLauncher.openBrowser(activity,webAction.url)
                        }
                        is WebAction.ToastMsg -> {
                            Toast.makeText(activity, webAction.message, Toast.LENGTH_SHORT).show()
                        }
                        is WebAction.ClosePage -> {
                            // Goes through normal back handling, so registered back callbacks or a
                            // fragment back stack can use the press before the activity finishes.
                            activity.onBackPressed()
                        }
                        is WebAction.GetLocationSettings -> {
                            // When permission is missing, this branch only requests it and does
                            // not call initialize. Initialization does not happen here after the
                            // user grants it.
                            if (LocationPermissionHelper.hasLocationPermission(activity)) {
                                initLocationSettings?.initialize()
                            } else {
                                LocationPermissionHelper.requestLocationPermission(activity)
                            }
                        }
                        is WebAction.EnablePullToRefresh -> {
                            // The tag records the page's choice so the Menu branch can respect it
                            // when a menu closes. mForceSwipeDisable is always the opposite of the
                            // enabled value.
                            swipeRefreshLayout?.isEnabled = webAction.enabled
                            swipeRefreshLayout?.tag = webAction.enabled
                            mForceSwipeDisable.set(!webAction.enabled)
                        }
                        is WebAction.ScanBarcode -> {
                            // Only checks the camera permission through CameraPermissionHelper.
                            CameraPermissionHelper.checkCameraPermission(activity)
                        }
                        is WebAction.Share -> {
                            AppUtils.shareSnsText(activity, webAction.encodedData)
                        }
                        is WebAction.ImpactVibration -> {
                            // Needs API 29 (Q) or higher; on older devices no vibration happens.
                            // The when has no else, so a new ImpactType constant will fail to
                            // compile here until it is mapped.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                val type = when (webAction.impactType) {
                                    ImpactType.LOW -> 2
                                    ImpactType.MEDIUM -> 0
                                    ImpactType.HIGH -> 5
                                }
                                HapticHelper.impact(activity, type)
                            }
                        }
                        is WebAction.CheckAppVersion -> {
                            // Sends the app version to the page through a script from
                            // ScriptBuilder. The script's return value is not used.
                            webView?.evaluateJavascript(
                                ScriptBuilder.appVersionScript(
                                    AppUtils.getAppVersion()
                                )
                            ) { result ->
                            }
                        }
                        is WebAction.OpenPIP -> {
                            PipActivity.openPip(activity, webAction.url)
                        }
                        is WebAction.CacheClear -> {
                            // The store is cleared first, and then the page gets the same app
                            // version script as CheckAppVersion.
                            APPlication.instance.store.clear()
                            webView?.evaluateJavascript(
                                ScriptBuilder.appVersionScript(
                                    AppUtils.getAppVersion()
                                )
                            ) { result ->
                            }
                        }

                        is WebAction.GetAlarmTurnOn -> {
                            val pushPermissionCheck = PermissionRequester(activity)
                            val alarmStatus = pushPermissionCheck.isAlarmEnabled(activity)
                            // The value from isAlarmEnabled is turned into text inside single
                            // quotes. For example, a Boolean true becomes
                            // setAlarmPermissionState('true'), so the page gets a string, not a
                            // boolean.
                            webView?.evaluateJavascript("setAlarmPermissionState('$alarmStatus')") { result ->
                            }
                        }
                        is WebAction.OpenOrderScreen -> {
                            launchOrderPayment(activity, webAction.url, webAction.postData)
                        }
                        is WebAction.FinishScreen -> {
                            // Finishes only when the host is a SettingScreenActivity; on any other
                            // host the action is ignored.
                            when(activity){
                                is SettingScreenActivity -> {
                                    activity.finish()
                                }
                            }
                        }
                        is WebAction.OpenScreen -> {
                            app.deeplink2.DeepLinkRouter.route(activity, webAction.url)
                        }
                        is WebAction.OpenWebScreen -> {
                            WebScreenActivity.start(activity, webAction.webScreenInfo)
                        }
                        is WebAction.FinishMembershipBarcode -> {
                            // Like FinishScreen, this works only when the host is a
                            // MembershipBarcodeActivity.
                            when(activity){
                                is MembershipBarcodeActivity -> {
                                    activity.finish()
                                }
                            }
                        }
                        is WebAction.GoAppPermissionSetting -> {
                            // Every host gets the settings screen. Only a SettingScreenActivity
                            // also gets a pending permission check flagged.
                            PermissionRequester(activity).openSettings()
                            when(activity){
                                is SettingScreenActivity -> {
                                    activity.setPendingPermissionCheck(true)
                                }
                            }
                        }
                        is WebAction.CheckHardWareButtonNavigation -> {
                            // Tells the page whether the device uses three-button navigation, as
                            // reported by NavigationModeHelper, through a ScriptBuilder script.
                            webView?.evaluateJavascript(
                                ScriptBuilder.navigationModeScript(
                                    NavigationModeHelper().isThreeButtonNavigation(activity)
                                )
                            ) { result ->
                            }
                        }
                        is WebAction.GoBackHome -> {
                            val url = withContext(Dispatchers.IO) {
                                URLEncoder.encode(ServerUrls.homeUrl, "UTF-8")
                            }
                            val deepLinkUrl = app.deeplink2.DeepLinkRouter.buildDeepLink(url)
                            app.deeplink2.DeepLinkRouter.route(activity, deepLinkUrl)
                        }
                        else -> {}
                    }
                }
            }

            launchSafely {
                // Collects calendar events. Each branch opens a calendar, symptom or setting
                // screen, using the event's value where there is one.
                webViewModel.closeFlowView.collectLatest { calendarEvent ->
                    when (calendarEvent) {
                        is CalendarEvent.OpenCalendar -> {
                            // With no value, the calendar opens on startWithDate's default;
                            // OpenCalendarAt below passes the event's value instead.
                            DortaLorCalendarActivity.startWithDate(activity)
                        }
                        is CalendarEvent.OpenCalendarEntry -> {
                            // Opens the entry variant with the true flag and no value;
                            // OpenCalendarEntryAt adds the event's value.
                            DortaLorCalendarActivity.startWithEntry(activity, true)
                        }
                        is CalendarEvent.OpenCalendarEntryAt -> {
                            DortaLorCalendarActivity.startWithEntry(activity, true, calendarEvent.value)
                        }
                        is CalendarEvent.OpenCalendarAt -> {
                            DortaLorCalendarActivity.startWithDate(activity, calendarEvent.value)
                        }
                        is CalendarEvent.OpenDortaLorSetting -> {
                            DortaLorSettingActivity.start(activity, calendarEvent.value)
                        }
                        is CalendarEvent.SymptomResult -> {
                            // The value pairs a UiState with the original request info, which is
                            // kept so that a retry can send the same request again.
                            val (state, info) = calendarEvent.value
                            when (state) {
                                is UiState.Success<*> -> {
                                    // The unchecked cast throws ClassCastException if a Success
                                    // carries anything other than SymptomInfo. A null entrySource
                                    // is passed on as an empty string.
                                    val value = state.value as SymptomInfo
                                    DortaLorSymptomActivity.start(activity, value, value.isPeriod(), info.selectedCategory,info.entrySource?:"")
                                }

                                is UiState.Error -> {
                                    // The first action sends the same info again through
                                    // emitSymptomInfo to retry; the second only closes the dialog.
                                    // Any other UiState, such as loading, is ignored.
                                    AppUtils.showAlertDialog(activity, R.string.error_calendar_title, R.string.error_calendar_desc, {
                                        webViewModel.emitSymptomInfo(info)
                                    }, {
                                        it.dismiss()
                                    })
                                }

                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
            }
            launchSafely {
                // Collects location events. Results go back either through the event's callback
                // or, for SendLocationInfo, as a script run in the page.
                webViewModel.closeFlowView2.collectLatest { event : LocationCommand  ->
                    when (event) {
                        is LocationCommand.CheckTermsOfUse -> {
                            // Starts empty and is replaced when the page's
                            // getLocationTermsLoggingInfo callback runs. event.callback gets
                            // whatever value it holds at the moment of the call.
                            var infoLogging: String = ""
                            webView?.evaluateJavascript("javascript:getLocationTermsLoggingInfo()") { result : String ->
                                infoLogging = result
                            }
                            // Only a BaseActivity shows the terms dialog. Any other host answers
                            // Canceled at once.
                            if (activity is BaseActivity) {
                                launchSafely {
                                    val result = LocationDialogBuilder.termsResultDialog(activity, event.locationTermsInfo)
                                    // Uses collect rather than first, so each result the dialog
                                    // flow emits calls the callback.
                                    result.collect {
                                        event.callback(it.result, infoLogging)
                                    }
                                }
                            }else{
                                event.callback(LocationTermsResult.Canceled, infoLogging)
                            }
                        }
                        is LocationCommand.ShowTermsAgreeResultToast -> {
                            // The date is always taken in the Asia/Seoul zone, whatever the
                            // device's zone, and formatted as zero-padded year, month and day with
                            // Korean unit suffixes.
                            val formatter = DateTimeFormatter.ofPattern("yyyy년 MM월 dd일")
                            val zonedDateTime = ZonedDateTime.now(ZoneId.of("Asia/Seoul"))
                            val formattedDateTime = zonedDateTime.format(formatter)
                            val message = if (event.agreed) {
                                activity.getString(R.string.msg_location_term_agree,formattedDateTime)
                            } else {
                                activity.getString(R.string.msg_location_term_disagree,formattedDateTime)
                            }
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                           }
                        is LocationCommand.CheckLocationService -> {
                            // Only a BaseActivity can check the location service. On other hosts
                            // the callback is never called.
                            if (activity is BaseActivity) {
                                val isEnable: Boolean = activity.startActivityResult()
                                event.callback(isEnable)
                            }
                        }
                        is LocationCommand.CheckManualLocationPermission -> {
                            if (activity is BaseActivity) {
                                launchSafely {
                                    // first() takes the dialog's first result and stops
                                    // collecting, so the callback runs at most once per event.
                                    val permissionPopupResult = LocationDialogBuilder.permissionResultDialog(activity).first()
                                    val isEnable: Boolean = permissionPopupResult.granted
                                    event.callback(isEnable)
                                }
                            }
                        }
                        is LocationCommand.CheckSystemLocationPermission -> {
                            // If permission is already held, the answer is true with no prompt.
                            // Without permission, only a BaseActivity asks; on other hosts the
                            // callback is not called.
                            if (LocationPermissionHelper.hasLocationPermission(activity)) {
                                event.callback(true)
                            } else  {
                                if (activity is BaseActivity) {
                                    val isGranted: Boolean = activity.requestLocationPermission()
                                    event.callback(isGranted)
                                }
                            }
                        }
                        is LocationCommand.SendLocationInfo -> {
                            // On success the JSON has status, type and a data object with latitude
                            // and longitude. Otherwise it has status and type, plus code only when
                            // the code is not null.
                            val jsonObj = JSONObject()
                            if (event.status ==  LocationResult.Success.value) {
                                val data = JSONObject()
                                data.put("latitude", event.lat)
                                data.put("longitude", event.lng)
                                jsonObj.put("status", event.status)
                                jsonObj.put("type", event.type)
                                jsonObj.put("data", data)
                            } else {
                                jsonObj.put("status", event.status)
                                jsonObj.put("type", event.type)
                                event.code?.let {
                                    jsonObj.put("code", it)
                                }
                            }
                            // The JSON text goes to ScriptBuilder.locationResultScript, and the
                            // script's return value is not used.
                            webView?.evaluateJavascript(ScriptBuilder.locationResultScript(jsonObj.toString())) {}
                        }
                    }
                }
            }
        }

        // This runs right away inside bindWebView, not inside the lifecycle block. It is skipped
        // when there is no WebView.
        webView?.let {
            NavigationBinder(webViewModel.navigationFlowView).bind(activity, it)
        }

    }
}
