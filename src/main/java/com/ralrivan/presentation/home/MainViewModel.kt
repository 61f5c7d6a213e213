/*
 * Runs the home screen's startup work: it calls the legacy intro endpoint, turns the result into
 * preference writes and one-shot events, and hands those events and a shared web view controller
 * to the UI. requestIntro only enqueues the call, and its callback sends successful bodies to
 * handleIntroResponse, while failures and redirects become network-error or location events.
 * handleIntroResponse stores values such as the server app version and device id.
 * resetReviewFlagIfVersionChanged runs right after the enqueue, so it normally reads the server
 * version saved by an earlier response. The remaining methods launch repository flows in
 * viewModelScope through launchSafely and collect them only for their side effects.
 */
package com.ralrivan.presentation.home

import android.net.Uri
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.Event
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralrivan.APPlication
import com.ralrivan.data.model.api.legacy.GetIntro
import com.ralrivan.data.model.api.legacy.LegacyApiResponse
import com.ralrivan.presentation.util.Utils
import fb.WebViewController
import ia.AppConfigRepository
import ia.AppInfoRepository
import analytics.store.ReportingApi
import ia.UserRepository
import ia.DortaLorPeriodRepository
import app.util2.launchSafely
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import ma.PushInfo
import na.RequestParams
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.prefs.PreferenceKey
import tb.PreferenceManager
import va.MainEvents
import va.MainLiveEvents
import w9.DebugConfig
import w9.WebUrlPolicy
import wa.NtcInfo
import wa.UpdateInfo
import x9.LegacyApiService

class MainViewModel(
    private val legacyApiService: LegacyApiService,
    private val appConfigRepository: AppConfigRepository,
    private val appInfoRepository: AppInfoRepository,
    private val userRepository: UserRepository,
    private val dortaLorPeriodRepository: DortaLorPeriodRepository,
    private val loggingRepository: ReportingApi
) : ViewModel() {

    private val preferenceManager: PreferenceManager = APPlication.instance().preferenceManager()
    private val liveEvents = MainLiveEvents()
    /**
     * The controller is created once per ViewModel and has JavaScript enabled, so its retry
     * listener keeps posting to this instance's retry event.
     */
    private val webViewController = WebViewController().apply {
        settings().setJavaScriptEnabled(true)
        setRetryListener {
            liveEvents.retryEvent().n(Event(Unit))
        }
    }

    /**
     * An empty stored value falls back to the running version, so a first run never clears the
     * flag. For example, stored "2.1.0" while running "2.2.0" sets the review-off flag back to
     * false.
     */
    private fun resetReviewFlagIfVersionChanged() {
        val savedVersion = (preferenceManager.get(PreferenceKey.PREFERENCE_SVR_APPVER, "") as String)
        val resolvedVersion = savedVersion.ifEmpty { Utils.appVersion() }
        if (Utils.appVersion() != resolvedVersion) {
            preferenceManager.put(PreferenceKey.PREFERENCE_APP_REVIEW_OFF, false)
        }
    }

    /**
     * Checks run in this order: a null response or body gives a network error, then an
     * unsuccessful result or a blank device id gives an error-code event. That event carries an
     * empty string when the header is absent. Only after both checks pass is anything persisted.
     */
    fun handleIntroResponse(response: LegacyApiResponse<GetIntro>?) {
        if (DebugConfig.enabled) {
            APPlication.instance().clearCookie(WebUrlPolicy.baseUrl() + "/m", "custInfo")
        }

        val getIntro = response?.body
        if (response == null || getIntro == null) {
            liveEvents.networkErrorEvent().n(Event(Unit))
            return
        }
        if (!response.isSuccess || getIntro.deviceId.isNullOrEmpty()) {
            liveEvents.errorCodeEvent().n(response.header?.errorCode ?: "")
            return
        }

        preferenceManager.put(PreferenceKey.PREFERENCE_DEVICE_ID, getIntro.deviceId)

        // A notice is emitted only for code "10" with a header present, because the header's
        // resTime is sent along with the notice window.
        if (!getIntro.ntcSctCd.isNullOrEmpty() && response.header != null && getIntro.ntcSctCd == "10") {
            liveEvents.ntcEvent().n(
                NtcInfo(
                    response.header?.resTime ?: "",
                    getIntro.ntcUri ?: "",
                    getIntro.ntcStrtDtime ?: "",
                    getIntro.ntcEndDtime ?: ""
                )
            )
        }

        // The new date is saved before the event, so a later response with the same date emits
        // false. Only a changed date emits true.
        if (!getIntro.delCacheDt.isNullOrEmpty()) {
            val savedDate = (preferenceManager.get(PreferenceKey.PREFERENCE_CACHE_DEL_DATE, "") as String)
            val changed = getIntro.delCacheDt != savedDate
            if (changed) {
                preferenceManager.put(PreferenceKey.PREFERENCE_CACHE_DEL_DATE, getIntro.delCacheDt)
            }
            liveEvents.cacheDelEvent().n(changed)
        }

        if (!getIntro.splashList.isNullOrEmpty()) {
            liveEvents.splashEvent().n(getIntro.splashList)
        } else {
            // An empty or missing splash list clears the stored list.
            preferenceManager.put(PreferenceKey.PREFERENCE_SPLASH_LIST, "")
        }

        preferenceManager.put(PreferenceKey.PREFERENCE_SVR_APPVER, getIntro.appVer)
        preferenceManager.put(PreferenceKey.PREFERENCE_UPDATE_CODE, getIntro.appUpdateCd)
        preferenceManager.put(PreferenceKey.PREFERENCE_UPDATE_MARKETURL, getIntro.appUpdateMarketUrl)

        val pushIdStopYn = getIntro.setPushIdStopYn
        // The last field is true when the stop flag is null, empty or "N" in any case. For
        // example, "n" gives true and "Y" gives false.
        liveEvents.updateEvent().n(
            UpdateInfo(
                getIntro.appVer ?: "",
                getIntro.appUpdateCd ?: "",
                getIntro.appUpdateMarketUrl ?: "",
                when (pushIdStopYn) {
                    null -> true
                    "" -> true
                    else -> pushIdStopYn.uppercase() == "N"
                }
            )
        )
    }

    fun loadStartupData() {
        launchSafely(viewModelScope) {
            // errors of the startup config are ignored
            appConfigRepository.startupConfig().catch { }.collect()
            appConfigRepository.refreshConfig().collect()
        }
    }

    /**
     * This and eventsState return the same liveEvents instance, typed as MainEvents here and as
     * MainLiveEvents below.
     */
    fun events(): MainEvents = liveEvents

    fun eventsState(): MainLiveEvents = liveEvents

    fun webView(): WebViewController = webViewController

    fun matchesWhitelist(url: String?): Boolean {
        // A null URL or a URL without a host matches nothing. Hosts are compared in lower case.
        val host = url?.let { Uri.parse(it).host }?.lowercase() ?: return false
        return appConfigRepository.config().urlList().any {
            val domain = it.lowercase()
            // With "example.com" listed, "example.com" and "m.example.com" match. The dot prefix
            // keeps "badexample.com" from matching.
            host == domain || host.endsWith(".$domain")
        }
    }

    fun isIntroPopupEvent(eventName: String): Boolean {
        return eventName == "main_intropopup"
    }

    fun clearCache() {
        appConfigRepository.clearCache()
    }

    fun observeUserState() = launchSafely(viewModelScope) {
        appInfoRepository.observeUserState().collect()
    }

    fun fetchUserInfo(userAgent: String) = launchSafely(viewModelScope) {
        appInfoRepository.fetchUserInfo(userAgent).collect()
    }

    fun logDortaLorPeriod(isAgent: Boolean) {
        launchSafely(viewModelScope) {
            // The log request is built from the current user id and the stored period. A missing
            // body is sent as an empty string.
            val param = RequestParams(
                userKey = userRepository.userId(),
                isAgent = isAgent,
                period = dortaLorPeriodRepository.period()
            )
            loggingRepository.sendLog(
                param.url(),
                param.params(),
                param.body() ?: "",
                param.tag()
            ).collect()
        }
    }

    fun requestIntro(signKey: String, appKey: String) {
        legacyApiService.getIntro(
            Utils.deviceKey(),
            appKey,
            Utils.deviceId(),
            "20",
            signKey,
            PushInfo.pushId() ?: ""
        ).enqueue(object : Callback<LegacyApiResponse<GetIntro>> {
            override fun onFailure(call: Call<LegacyApiResponse<GetIntro>>, t: Throwable) {
                liveEvents.networkErrorEvent().n(Event(Unit))
            }

            // A 2xx response with a null body still reaches handleIntroResponse, which reports it
            // as a network error.
            override fun onResponse(call: Call<LegacyApiResponse<GetIntro>>, response: Response<LegacyApiResponse<GetIntro>>) {
                if (response.isSuccessful) {
                    handleIntroResponse(response.body())
                    return
                }

                // For a non-2xx response, a Location header becomes a location event and anything
                // else becomes a network error.
                val location = response.headers().get("Location")
                if (location.isNullOrEmpty()) {
                    liveEvents.networkErrorEvent().n(Event(Unit))
                } else {
                    liveEvents.locationEvent().n(location)
                }
            }
        })
        // This does not wait for the intro response.
        resetReviewFlagIfVersionChanged()
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("appVer", Utils.appVersion())
            setCustomKey("osVer", Build.VERSION.RELEASE)
            // Spaces in the model name become underscores before being stored as a key value.
            setCustomKey("deviceModel", Build.MODEL.replace(' ', '_'))
        }
    }
}
