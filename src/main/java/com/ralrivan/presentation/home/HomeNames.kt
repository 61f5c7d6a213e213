package com.ralrivan.presentation.home

import android.content.Context
import android.content.Intent
import analytics.store.ApiService
import app.analytics.AnalyticsTracker
import app.deeplink4.DeepLinkHandler
import app.deeplink4.LinkParser
import app.emergency.notice.EmergencyNotice
import app.prefs.PreferenceKey
import app.quavifen.WaitingQueueController
import app.url.ServerUrls
import com.ralrivan.presentation.live.PipActivity
import device.AdIdHelper
import kotlinx.coroutines.flow.Flow

// The names the launcher calls, joined to the declared ones.

fun <T : Any> ApiService.getPreferenceFlow(key: PreferenceKey, defaultValue: T): Flow<T> = fetchFlow(key, defaultValue)

fun <T : Any> ApiService.getValueFlow(key: String, defaultValue: T): Flow<T> = fetchByKey(key, defaultValue)

fun AnalyticsTracker.setDeepLinkListener(listener: (String) -> Unit) = subscribeDeepLink(listener)

fun WaitingQueueController.configureProperty() = initProperty()

// The intro's emergency notice: the server time it answered at, the notice page, its period.
val EmergencyNotice.startAt: String get() = resTime
val EmergencyNotice.url: String get() = ntcUri
val EmergencyNotice.period: String get() = ntcStrtDtime
val EmergencyNotice.unit: String get() = ntcEndDtime

/** Notice pages are the store's pages. */
fun ServerUrls.getNoticeBaseUrl(): String = baseUrl

internal suspend fun AdIdHelper.getAdvertisingIdInfo(context: Context) = getAdvertisingInfo(context)

/** The launch intent's marketing link (parsed and reported). */
suspend fun DeepLinkHandler.parse(intent: Intent?): LinkParser? = intent?.let { handleIntent(it) }

/** The UTM source and medium of a marketing link. */
class UtmInfo(val source: String, val medium: String)

val LinkParser.utmInfo: UtmInfo?
    get() = parseLink().originalUtmParams.let { params ->
        val source = params["utm_source"] ?: return null
        UtmInfo(source, params["utm_medium"].orEmpty())
    }

fun MainActivity.getActivityContext(): Context = this

fun PipActivity.Companion.release(context: Context) = sendCloseBroadcast(context)

fun PipActivity.Companion.finishPip() = setStateClosing()

fun app.splash.SplashDialogFragment.Companion.newInstance() = createInstance()

fun addFragment(fragment: androidx.fragment.app.DialogFragment, fm: androidx.fragment.app.FragmentManager, tag: String) =
    fragment.addDialog(fm, tag)

private fun androidx.fragment.app.DialogFragment.addDialog(fm: androidx.fragment.app.FragmentManager, tag: String) {
    fm.beginTransaction().add(this, tag).commitAllowingStateLoss()
}
