/*
 * Decides, for each URL a WebView is about to load, whether the app handles it natively instead of
 * letting the page load it. shouldOverrideUrl is the only public entry point. It first tries the
 * deep-link router, then turns homepage URLs into a refresh broadcast. After that it walks an
 * ordered chain of handlers: the app's own schemes, the card-app scheme, tel/sms/mailto, a
 * messenger login intent, payment app schemes and the membership barcode page. A true result means
 * the WebView must not load the URL. The handlers share preference storage, Hilt entry points and
 * the showPushPopup flag, which loginInfo writes and bioLoginAgrCallBack later reads.
 */
package app.webbridge

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.common.AppUtils
import app.common.MemberNoLogger
import app.deeplink.DeepLinkResult2
import app.deeplink2.DeepLinkRouter
import app.di2.AppModule
import app.di2.NetworkModule
import app.di2.TokenProvider
import app.dialog2.CommonDialog
import app.dialog2.DialogListener
import app.dialog2.PushAgreeManager
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.managers.ViewComponentManager as HostContext
import app.injection.DependencyProvider
import app.logging.AppLogger
import app.navigation.RequestType
import app.prefs.PreferenceKey
import app.scheme.SchemeChecker
import app.service.ServiceFactory
import app.session.webview.SessionStorageManager
import app.url.ServerUrls
import app.util.CryptoHelper
import app.util2.launchSafely
import app.webfragment.BaseWebFragment
import app.webinfo.ScriptType
import app.webview.WebViewEventListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.common.model.api.ClassicApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.legacy.GetAppReviewRequest
import com.ralrivan.presentation.live.PipActivity
import com.ralrivan.presentation.webview.OYWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import java.net.URISyntaxException
import java.net.URLDecoder
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import statusbar.StatusBarHelper
import app.url.host2
import app.url.fullUrl
import app.navigation.postUrl2
import app.navigation.instance
import app.json.JsonParser

class UrlOverrideHandler {

    companion object {
        /**
         * Hosts of the app scheme that isKnownHost keeps out of the Crashlytics "url" key; only
         * loginInfo, whose query carries login and member parameters, is listed.
         */
        private val knownHosts = arrayOf(
            "loginInfo"
        )
    }

    /**
     * Tag for every log line from this class, also used as the fragment tag of the call dialog.
     */
    private val logTag = "WEBOverrideUrl"
    /**
     * Resolved through Hilt when the handler is constructed, from APPlication.instance, so that
     * application object must exist before this class is created; only the bioLoginAgrCallBack
     * branch reads it, for the first-launch flag.
     */
    private val loginRepository = EntryPointAccessors.fromApplication(APPlication.instance, DependencyProvider::class.java).preferenceRepository
    /**
     * Also resolved at construction; handleMembershipBarcode uses it to open My Page.
     */
    private val pageNavigator = EntryPointAccessors.fromApplication(APPlication.instance, TokenProvider::class.java).token

    /**
     * Written by every loginInfo URL: true only when the event agreement is not Y and the
     * push-call flag is Y. bioLoginAgrCallBack reads it later, so the push prompt depends on a
     * loginInfo URL having reached this same instance first.
     */
    private var showPushPopup = false
    /**
     * Main-dispatcher scope, so the work launched for bioLoginAgrCallBack, including the push
     * agreement request, runs on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * AppsFlyer
     */
    private fun isAppsFlyerEventUrl(context: Context, url: String): Boolean {
        // Without an analytics ID these URLs are not claimed here and are left to the remaining
        // checks in shouldOverrideUrl.
        if (TextUtils.isEmpty(EntryPointAccessors.fromApplication(context, ServiceFactory.Provider::class.java).service.appsFlyerId)) return false
        val decoded = WebUtil.decodeUrl(url)
        if (TextUtils.isEmpty(decoded)) return false
        // The prefix is tested on the result of WebUtil.decodeUrl rather than on the raw URL.
        if (!decoded.startsWith("exampleshopapp-af-event://")) return false
        // <scheme>://inappevent?eventName=…&eventValue={json}: the page's event goes to AppsFlyer
        val query = WebUtil.parseQuery(decoded, false).orEmpty()
        // A missing or malformed eventValue yields an empty map through runCatching, so the event
        // is still sent, just without values.
        val values = runCatching { JsonParser().parse(query["eventValue"], Map::class.java) }.getOrNull().orEmpty()
        // Keys and values are turned into text with toString, and null values become empty
        // strings; a missing eventName returns true before anything is logged, so the URL is still
        // swallowed.
        EntryPointAccessors.fromApplication(context, ServiceFactory.Provider::class.java).service
            .logEvent(query["eventName"] ?: return true, values.entries.associate { (k, v) -> k.toString() to (v ?: "") })
        return true
    }

    /**
     * KakaoTalk 로그인 intent 처리. 카카오톡이 없으면 browser_fallback_url 을 로딩한다.
     */
    private fun handleKakaoTalkIntent(view: WebView?, url: String, context: Context): Boolean {
        // Returns true once it has launched the intent or loaded its fallback; any parse or launch
        // exception is swallowed and yields false, so shouldOverrideUrl goes on to the payment
        // handler.
        try {
            // The cheap substring test comes first, and the parsed action must then match exactly,
            // so a URL that only mentions this text elsewhere is rejected.
            if (url.contains("intent:#Intent;action=com.kakao.talk.intent.action.CAPRI_LOGGED_IN_ACTIVITY")) {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME) ?: return false
                if (intent.action != "com.kakao.talk.intent.action.CAPRI_LOGGED_IN_ACTIVITY") return false
                // ANDs the flags with the inverted mask of the four URI-permission grant flags, so
                // the launched activity receives no URI permission grants from this app.
                intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                // 웹에서 넘어온 intent 는 명시적 대상 없이 action 으로만 실행한다.
                intent.component = null
                intent.selector = null
                // Read before launch because it serves two paths: it is stored on the WebView's
                // tag when an app takes the intent, and it is loaded directly when none does.
                val fallbackUrl = intent.getStringExtra("browser_fallback_url")

                // A null result means no installed activity takes the intent; only then is the
                // fallback considered.
                if (intent.resolveActivity(context.packageManager) != null) {
                    when (context) {
                        is Activity -> {
                            view?.tag = fallbackUrl
                            // Launched for a result with request code 1010, the same code the
                            // fragment branch uses.
                            context.startActivityForResult(intent, 1010)
                        }
                        is HostContext.FragmentContextWrapper -> {
                            view?.tag = fallbackUrl
                            try {
                                // With a Hilt fragment context, the fragment owning the WebView
                                // launches the intent; if that lookup fails the exception is
                                // swallowed and true is still returned.
                                view?.let { FragmentManager.findFragment<Fragment>(it).startActivityForResult(intent, 1010) }
                            } catch (_: Throwable) { }
                        }
                        else -> {
                            // Other contexts launch without waiting for a result.
                            context.startActivity(intent)
                        }
                    }
                    return true
                } else {
                    // Only an http or https fallback is loaded; any other fallback, or none, leads
                    // to false.
                    if (fallbackUrl != null && isWebUrl(fallbackUrl)) {
                        AppLogger.loggerHolder.debug(logTag, "load fallbackUrl because KakaoTalk is not installed")
                        view?.loadUrl(fallbackUrl)
                        return true
                    }
                }
            }
        } catch (_: Exception) { }
        return false
    }

    /**
     * Check if membership barcode URL and navigate to My Page
     * @param url The URL to check
     * @param context Activity context
     * @return true if handled and should stop processing
     */
    private fun handleMembershipBarcode(url: String?, context: Context): Boolean {
        // 멤버십 바코드 호출일 경우에는 바로 마이페이지로 이동해버린다.
        if (url == null) return false
        // A substring match, so the barcode path anywhere in the URL, including its query, sends
        // the user to My Page and the WebView does not load it.
        if (!url.contains(ServerUrls.MainPage.MEMBERSHIP_BARCODE.path)) return false
        pageNavigator.navigate(context, RequestType.MY_PAGE)
        return true
    }

    /**
     * Launches payment and other third-party app schemes. Empty URLs and those failing
     * isExternalScheme return false; otherwise the method returns true whether or not a launch
     * succeeded, so the WebView never loads such a URL.
     */
    private fun handleMobilePay(url: String, context: Context): Boolean {
        if (TextUtils.isEmpty(url)) {
            AppLogger.loggerHolder.debug(logTag, "checkMobilePay() url is null")
            return false
        }
        if (!isExternalScheme(url)) return false

        try {
            // ISP
            if (url.startsWith("ispmobile")) {
                Log.e("LOG..ISP URL ==>", url)
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // Passes this app's package name in the browser application-id extra; the
                // smartxpay-transfer branch does the same.
                intent.putExtra("com.android.browser.application_id", context.packageName)

                try {
                    context.startActivity(intent)
                } catch (e3: ActivityNotFoundException) {
                    // When no app takes the scheme, a web download page is opened instead; if that
                    // fails too, the outer ActivityNotFoundException handler runs, which opens a
                    // store page only when the URL names a package.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp")))
                }
                return true
            }

            // 국민카드
            if (url.contains("kb-acp")) {
                try {
                    val param = Uri.parse(url)
                    val srCode = param.getQueryParameter("srCode")
                    var intent = Intent(Intent.ACTION_VIEW)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.data = Uri.parse("kb-acp://pay?srCode=" + srCode + "&kb-acp://")
                    context.startActivity(intent)
                    return true
                }catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // If the card app cannot be launched, its store page is opened; if that
                        // fails as well, execution falls through to the remaining prefix checks
                        // and finally to the generic intent branch.
                        intent.data = Uri.parse("market://details?id=com.kbcard.kbkookmincard")
                        context.startActivity(intent)
                        return true

                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // uplus
            if (url.startsWith("smartxpay-transfer://")) {
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.putExtra("com.android.browser.application_id", context.packageName)
                try {
                    context.startActivity(intent)
                } catch (e5: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.uplus.ecredit")))
                }
                return true
            }

            // Same pattern without the browsable category or extra: the scheme launches directly,
            // with a store page as fallback.
            if (url.startsWith("lguthepay")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    context.startActivity(intent)
                } catch (e6: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lguplus.paynow")))
                }
                return true
            }
            // 그 외 intent scheme
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            context.startActivity(Intent(Intent.ACTION_VIEW, intent.data))

        } catch (e: ActivityNotFoundException) {
            AppLogger.loggerHolder.debug(logTag, "ActivityNotFound $e")
            try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                // getPackage reads the package= part of an intent: URI; plain scheme URLs have
                // none, so no store page opens for them.
                val packageName = intent.getPackage()

                AppLogger.loggerHolder.info(logTag, packageName)

                if (!TextUtils.isEmpty(packageName)) {
                    try {
                        // The market: scheme is tried first, and the web store page only if no
                        // store app takes it.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                    } catch (e1: Exception) {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                    }
                }
            } catch (e: Exception) {
                AppLogger.loggerHolder.debug(logTag, "Exception e $e")
            }
        } catch (e: URISyntaxException) {
            AppLogger.loggerHolder.debug(logTag, "URISyntaxException syntaxError $e")
        } catch (e: Exception) {
            AppLogger.loggerHolder.debug(logTag, "Exception e $e")
        }
        // Reached after any launch or logged failure, so every external scheme counts as handled.
        return true
    }

    /**
     * For the app's own schemes, dispatches on the host and returns true for every host, known or
     * not, once a host is found; an empty host returns false, so the URL falls to later handlers.
     * Other URLs go to isAppsFlyerEventUrl, whose answer becomes this method's answer.
     */
    private fun handleNativeScheme(view: WebView?, url: String, context: Context): Boolean {
        if (!isRalriVanScheme(url)) return isAppsFlyerEventUrl(context, url)

        val host = WebUtil.extractHost(url)
        if (TextUtils.isEmpty(host)) {
            AppLogger.loggerHolder.warn(logTag, "Host is null. May be app start scheme.")
            return false
        }
        
        host?.let {
            when (it) {
                "loginInfo" -> {
                    AppLogger.loggerHolder.info(logTag, "SCM_APP_LOGIN_INFO")
                    // A null parameter map skips all login handling, yet the branch still returns
                    // true.
                    val parameters = WebUtil.parseQuery(url, true)
                    if (parameters != null) {
                        val loginYn: String? = parameters["loginYn"] as String?
                        val loginId: String? = parameters["loginId"] as String?
                        val closeYn: String? = parameters["closeYn"] as String?
                        val strNtcRcvAgrYn: String? = parameters["strNtcRcvAgrYn"] as String?
                        val bioPopHide = if (!TextUtils.isEmpty(parameters["bioPopHide"] as String?)) (parameters["bioPopHide"] as String?).equals("N", ignoreCase = true) else false
                        // Each Y/N flag is false when absent or empty and is otherwise compared
                        // ignoring case; bioPopHide and touchIdLoginYn become true on N, the
                        // others on Y. Example: touchIdLoginYn=n gives bioLoginYn true.
                        var strUseBiometricsAuthYn = if (!TextUtils.isEmpty(parameters["biometricsUseYn"] as String?)) (parameters["biometricsUseYn"] as String?).equals("Y", ignoreCase = true) else false
                        var bioLoginYn = if (!TextUtils.isEmpty(parameters["touchIdLoginYn"] as String?)) (parameters["touchIdLoginYn"] as String?).equals("N", ignoreCase = true) else false
                        val ssoMbrNo = parameters["ssoMbrNo"] as String?
                        val mblEventAgrYn = if (!TextUtils.isEmpty(parameters["mblEventAgrYn"] as String?)) (parameters["mblEventAgrYn"] as String?).equals("Y", ignoreCase = true) else false
                        val callPushAgrYn = if (!TextUtils.isEmpty(parameters["callPushAgrYn"] as String?)) (parameters["callPushAgrYn"] as String?).equals("Y", ignoreCase = true) else false
                        // Example: mblEventAgrYn=N with callPushAgrYn=Y sets the flag true. It is
                        // written before the login check, so even a URL whose loginYn is not Y
                        // updates it.
                        showPushPopup = !mblEventAgrYn && callPushAgrYn
                        val moveUrl = parameters["movePage"] as String?
                        var encMbrNo = parameters["encMbrNo"] as String?
                        val mbrNo: String? = parameters["mbrNo"] as String?
                        if (!TextUtils.isEmpty(loginYn) && loginYn == "Y" && !TextUtils.isEmpty(loginId)) {
                            // Everything below runs only when loginYn is exactly Y
                            // (case-sensitive) and loginId is non-empty. Missing member numbers
                            // are only logged; when mbrNo is present, its SHA-256 hex replaces any
                            // encMbrNo from the query.
                            if (ssoMbrNo == null) MemberNoLogger().logEmptyMemberNo("ssoMbrNo")
                            if (mbrNo == null) MemberNoLogger().logEmptyMemberNo("mbrNo")
                            else encMbrNo = CryptoHelper.sha256Hex(mbrNo)

                            // Read before PREFERENCE_LOGIN_YN is overwritten below, so the status
                            // bar is re-applied only on a change from logged out to logged in.
                            val prevLoginStatus = APPlication.instance.preference.getValue(PreferenceKey.PREFERENCE_LOGIN_YN, "N")
                            if (prevLoginStatus.equals("N"))
                            {
                                StatusBarHelper.applyStatusBar(view?.hashCode())
                            }

                            val deviceId = APPlication.instance.preference.getValue(
                                PreferenceKey.PREFERENCE_DEVICE_ID, "")

                            // Stored even when null, which happens when neither mbrNo nor encMbrNo
                            // was supplied.
                            APPlication.instance.preference.putValue(PreferenceKey.PREFERENCE_HASHED_MEMBER_NO, encMbrNo)
                            APPlication.instance.preference.putValue(PreferenceKey.PREFERENCE_LOGIN_YN, loginYn)

                            val navigator = EntryPointAccessors.fromApplication(context, AppModule.NavigatorProvider::class.java).navigator

                            encMbrNo?.let { navigator.setEncMemberNo(it) }
                            navigator.setDeviceId(deviceId)
                            // The SSO member number is hashed before being passed under the
                            // cjone_memberNumber name.
                            navigator.setMemberNumber(CryptoHelper.sha256Hex(ssoMbrNo), "cjone_memberNumber")

                            val bridge = EntryPointAccessors.fromApplication(context, AppModule.BridgeProvider::class.java).bridge

                            encMbrNo?.let { bridge.setUserId(it) }

                            // The page's biometric-login agreement callback runs only when
                            // biometricsUseYn is Y, touchIdLoginYn is not N and a WebView exists
                            // to run it in; its result is only logged.
                            if (!bioLoginYn && strUseBiometricsAuthYn && view != null) {
                                view.evaluateJavascript("javascript:common.app.callBioLoginAgrCallBack()") { value ->
                                    AppLogger.loggerHolder.info(logTag, "common.app.callBioLoginAgrCallBack() : $value")
                                }
                            }

                            //sessstorage에서 관련 데이터 삭제
                            SessionStorageManager.instance.reset()

                            //sync cookie
                            APPlication.instance.syncCookie2()

                            // The app-review request uses the application context and the app's
                            // user agent; AppReviewCallback handles the answer asynchronously, so
                            // this branch returns before it arrives.
                            val context2 = APPlication.instance.applicationContext
                            EntryPointAccessors.fromApplication(context2, NetworkModule.LegacyApiProvider::class.java).legacyApi().getAppReview(AppUtils.instance.userAgent)
                                .enqueue(AppReviewCallback())
                        } else AppLogger.loggerHolder.debug(logTag, "Logged-in? invalid scheme")
                    }
                    // Returned whether or not the login data was valid, so the WebView never loads
                    // a loginInfo URL.
                    return true
                }

                "logout" -> {
                    // Clears the stored login flag, two cookies on the main host, the hashed
                    // member number, the bridge session and session storage, then broadcasts a
                    // close request to any picture-in-picture player.
                    AppLogger.loggerHolder.info(logTag, "SCM_APP_LOGGED_OUT")
                    APPlication.instance.preference.putValue(PreferenceKey.PREFERENCE_LOGIN_YN,"N")
                    APPlication.instance.deleteCookie(ServerUrls.host2, "custInfo")
                    APPlication.instance.deleteCookie(ServerUrls.host2, "linkageString")
                    APPlication.instance.preference.putValue(PreferenceKey.PREFERENCE_HASHED_MEMBER_NO, null)
                    val bridge = EntryPointAccessors.fromApplication(context, AppModule.BridgeProvider::class.java).bridge
                    bridge.logout()
                    //sessstorage에서 관련 데이터 삭제
                    SessionStorageManager.instance.reset()
                    PipActivity.sendCloseBroadcast(context)
                    return true
                }

                "movePage" -> {
                    //앱 내 원하는 페이지로 이동하기 위해 사용
                    AppLogger.loggerHolder.info(logTag, "SCM_APP_MOVE_PAGE")
                    val parameters = WebUtil.parseQuery(url, true)
                    if (parameters != null) {
                        // Prefers url and falls back to redirect only when url is missing; an
                        // empty url value is not replaced, so nothing loads.
                        var moveUrl = parameters["url"] as String?
                        if (moveUrl == null) {
                            moveUrl = parameters["redirect"] as String?
                        }
                        if (!TextUtils.isEmpty(moveUrl)) {
                            AppLogger.loggerHolder.info(logTag, "moveUrl = $moveUrl")
                            // URL 소문자 변경 하여 경로를 판단한다.
                            val compareUrl: String? = moveUrl?.lowercase(Locale.getDefault())
                            // The lowercase copy is only for the prefix test, so an upper-case
                            // HTTPS URL passes and is loaded with its original casing; any text
                            // starting with http passes, and other schemes are ignored.
                            if (!moveUrl.isNullOrEmpty() && compareUrl != null && compareUrl.startsWith("http")) {
                                if(view != null) {
                                    view.loadUrl(moveUrl)
                                }
                            }
                        }
                    }
                    return true
                }

                "menu" -> {
                    AppLogger.loggerHolder.info(logTag, "SCM_APP_MENU")
                    val parameters = WebUtil.parseQuery(url, true)
                    if (parameters != null) {
                        val showYn = parameters["showYn"] as String?
                        if (!TextUtils.isEmpty(showYn)) {
                            AppLogger.loggerHolder.info(logTag, "showYn = $showYn")
                            try {
                                // With a Hilt fragment context the listener is the BaseWebFragment
                                // hosting the WebView; otherwise it is the WebView's own context.
                                // Any failure during the lookup is swallowed.
                                val eventListener: WebViewEventListener? =
                                    if (context is HostContext.FragmentContextWrapper)
                                        view?.let {
                                            (FragmentManager.findFragment<BaseWebFragment<*>>(it) as? WebViewEventListener)
                                        }
                                    else view?.context as? WebViewEventListener
                                // Pull-to-refresh is turned off only for exactly Y: showYn=Y
                                // disables it, while showYn=N or y enables it.
                                eventListener?.setSwipeRefreshEnabled(("Y" != showYn))
                            } catch (ignored: Throwable) { }
                        }
                    }
                    return true
                }

                "movePostPage" -> {
                    //앱 내 원하는 페이지로 이동하기 위해 사용
                    AppLogger.loggerHolder.info(logTag, "SCM_APP_MOVE_POST_PAGE")
                    val parameters = WebUtil.parseQuery(url, true)
                    if (parameters != null) {
                        val moveUrl = parameters["url"] as String?
                        if (!TextUtils.isEmpty(moveUrl)) {
                            AppLogger.loggerHolder.info(logTag, "moveUrl = $moveUrl")

                            // URL 소문자 변경 하여 경로를 판단한다.
                            val compareUrl: String? = moveUrl?.lowercase(Locale.getDefault())
                            if (!moveUrl.isNullOrEmpty() && compareUrl != null && compareUrl.startsWith("http")) {
                               // Same checks as movePage, but with no redirect fallback, and the
                               // page is loaded through WebUtil.postUrl2 instead of loadUrl.
                               WebUtil.postUrl2(view, moveUrl)
                            }
                        }
                    }
                    return true
                }

                "bioLoginAgrCallBack" -> {
                    // 첫 실행이고 푸쉬 팝업 대상일 때만 푸쉬 동의를 요청한다.
                    scope.launchSafely {
                        // Reads the first-launch flag, true when unset, and reads showPushPopup as
                        // it is when the coroutine runs, after any loginInfo URL handled before.
                        val firstAppLaunch = loginRepository.fetchFlow(PreferenceKey.PREFERENCE_LAUNCH_FIRSTTIME, true).first()
                        AppLogger.loggerHolder.info(logTag, "SCM_APP_BIOLOGIN_APPCALLBACK " +
                                "isFirstAppLaunch " + firstAppLaunch +
                                " isShowPushPopup ${showPushPopup}")
                        if (firstAppLaunch && showPushPopup) {
                            // Uses the context captured when the callback URL arrived.
                            PushAgreeManager().requestAgreement(context)
                        }
                    }
                    return true
                }
            }
        }
        AppLogger.loggerHolder.debug(logTag, "------------------------------------------------------------")
        AppLogger.loggerHolder.debug(logTag, "checkNativeUrl() Native Scheme not processed!!! url = $url")
        AppLogger.loggerHolder.debug(logTag, "------------------------------------------------------------")
        // Unknown hosts of the app scheme are logged and still claimed, so they never reach the
        // WebView or the later handlers.
        return true
    }

    private fun handleCjOneCardScheme(url: String, context: Context): Boolean {
        if (!url.startsWith("cjonecard://")) return false

        var host = url.substring("cjonecard://".length)
        val index = host.indexOf("?")
        if (index > 0) host = host.substring(0, index)
        
        // Empty only for the bare prefix, which returns false so the URL goes on to the remaining
        // handlers.
        if (TextUtils.isEmpty(host)) {
            AppLogger.loggerHolder.warn(logTag, "Host is null. May be app start scheme.")
            return false
        }
        
        when (host) {
            "webtoapp" -> {
                AppLogger.loggerHolder.info(logTag, "CJSCM_WEB_TO_APP")
                try {
                    val parameters = WebUtil.parseQuery(url, true)
                    if (parameters != null) {
                        val action = parameters["action"] as String?
                        val linkUrl = parameters["url"] as String?
                        val subAction = parameters["type"] as String?

                        if (!TextUtils.isEmpty(action)) {
                            AppLogger.loggerHolder.info(logTag, "action = $action")
                            // external_browser opens url in whatever app handles ACTION_VIEW for
                            // it; a missing url or a failed launch still returns true.
                            if ("external_browser" == action) {
                                AppLogger.loggerHolder.info(logTag, "Start external browser scheme by CJ mall")
                                if (!TextUtils.isEmpty(linkUrl)) {
                                    try {
                                        AppLogger.loggerHolder.info(logTag, "linkUrl = $linkUrl")
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.setData(Uri.parse(linkUrl))
                                        context.startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                return true
                            }

                            if ("smart_receipt_action" != action) {
                                //smart_receipt_action 외의 액션 값은 지원하지 않는다.
                                AppLogger.loggerHolder.info(logTag, "Ignore smart receipt app start scheme by CJ mall")
                                return true
                            }

                            // For tel_store and tel_customer, the number shown in the dialog is
                            // the text after the first colon of url, so tel:1234 shows 1234; the
                            // full url is what gets dialled. A url without a colon shows nothing.
                            if (!TextUtils.isEmpty(subAction) && (subAction == "tel_store" || subAction == "tel_customer")) {
                                if (linkUrl != null) {
                                    val title = parameters["title"] as String?
                                    AppLogger.loggerHolder.verbose(logTag, "Make call url = $url, title = $title")
                                    val index2 = linkUrl.indexOf(":")
                                    if (index2 >= 0) {
                                        val telNumber = linkUrl.substring(index2 + 1)
                                        try {
                                            val contents = context.getString(R.string.text_call_desc, telNumber)
                                            showCallDialog(context, title, contents, linkUrl, 1, R.string.text_call_button, R.string.text_call_cancel)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            } else if (!TextUtils.isEmpty(subAction) && subAction == "max_bright") {
                                AppLogger.loggerHolder.verbose(logTag, "max_bright")
                                // Brightness changes need an AppCompatActivity context; any other
                                // context leaves the screen unchanged.
                                val activity = if (context is AppCompatActivity) context else null
                                var attributes: WindowManager.LayoutParams? = null

                                // 1. 기존 밝기 설정값 불러오기
                                if (activity != null) {
                                    activity.window?.let {
                                        attributes = it.attributes
                                        attributes?.let { attributes ->
                                            try {
                                                // Saves the system brightness setting, an integer on
                                                // the platform's 0 to 255 scale, so restore_bright
                                                // can undo the change. If reading it fails nothing
                                                // is saved, brightness is still raised, and a later
                                                // restore does nothing.
                                                val currentBackLightBrightness = Settings.System.getInt((context as AppCompatActivity).contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                                                APPlication.instance.preference.putValue(PreferenceKey.PREFERENCE_BACKLIGHT_SAVE, currentBackLightBrightness)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }

                                            // 2. max값으로 밝기 설정
                                            val background_brightness_level = 1.0f
                                            // screenBrightness uses a 0 to 1 scale, so 1.0f means
                                            // full brightness for this window only; the attributes
                                            // must be assigned back to the window to take effect.
                                            attributes.screenBrightness = background_brightness_level
                                            (context as AppCompatActivity).window.attributes = attributes
                                        }
                                    }
                                }
                            } else if (!TextUtils.isEmpty(subAction) && subAction == "restore_bright") {
                                AppLogger.loggerHolder.verbose(logTag, "restore_bright")
                                val activity = if (context is AppCompatActivity) context else null
                                var attributes: WindowManager.LayoutParams? = null
                                // Converts the saved 0 to 255 value to the window's 0 to 1 scale:
                                // a saved 128 gives about 0.502. With nothing saved, the default
                                // -1 gives about -0.004, which fails the check below and leaves
                                // brightness alone.
                                val currentBackLightBrightness: Float = APPlication.instance.preference.getValue(PreferenceKey.PREFERENCE_BACKLIGHT_SAVE, -1) / 255f

                                if (currentBackLightBrightness >= 0) {
                                    if (activity != null) {
                                        activity.window?.let {
                                            attributes = it.attributes
                                            attributes?.let { attributes ->
                                                // 저장된 값으로 복원(max 로 했을때 기존값을 저장 했다가 조정값을 원래 값으로 복구 하기 위해)
                                                val background_brightness_level = currentBackLightBrightness
                                                attributes.screenBrightness = background_brightness_level
                                                (context as AppCompatActivity).window.attributes = attributes

                                                //복구를 했다면 저장값을 초기화한다
                                                APPlication.instance.preference.putValue(PreferenceKey.PREFERENCE_BACKLIGHT_SAVE, -1)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The webtoapp branch returns true for every action, including unsupported ones
                // and ones that threw.
                return true
            }
            else -> {
                AppLogger.loggerHolder.debug(logTag, "------------------------------------------------------------")
                AppLogger.loggerHolder.debug(logTag, "checkNativeUrlForCJ() Native Scheme not processed!!! url = $url")
                AppLogger.loggerHolder.debug(logTag, "------------------------------------------------------------")
                return true
            }
        }
    }

    /**
     * Closes any picture-in-picture player when the page heads to the login form or the logout
     * URL, unless PipActivity.state is 3; it never affects the result of shouldOverrideUrl.
     */
    private fun handlePipForLogin(url: String, context: Context) {
        if (PipActivity.state != 3
                && (url.contains("/m/login/loginForm.do") || url.contains("/m/login/logout.do"))) {
            PipActivity.sendCloseBroadcast(context)
        }
    }

    private fun isExternalScheme(url: String): Boolean {
        return !isRalriVanScheme(url) && !url.startsWith("http://") && !url.startsWith("https://") &&
                !url.startsWith("javascript:") && !url.startsWith("cjonecard://") && !url.startsWith("exampleshopapp-af-event://")
    }

    private fun isRalriVanScheme(url: String): Boolean {
        return url.startsWith("exampleshopapp://")
                || url.startsWith("exampleshopapps://")
                || url.startsWith("exampleshopappsflyer://")
    }

    private fun isWebUrl(url: String): Boolean {
        // Compares the parsed scheme case-insensitively; a URL without a scheme, such as a
        // relative path, returns false.
        val scheme = Uri.parse(url).scheme?.lowercase(Locale.ROOT) ?: return false
        return scheme == "http" || scheme == "https"
    }

    private fun isKnownHost(url: String): Boolean {
        // A URL with no extractable host is not known, so its full text is recorded for crash
        // reports.
        val host = WebUtil.extractHost(url) ?: return false
        return knownHosts.contains(host)
    }

    /**
     * Needs both a telephone URL and dialog text, plus a live Activity; the dialog is attached
     * only when that activity is an AppCompatActivity, otherwise it is built but never shown.
     */
    private fun showCallDialog(c: Context, title: String?, contents: String, telUrl: String, responseType: Int, okStringId: Int, cancelStringId: Int) {
        if (TextUtils.isEmpty(telUrl) || TextUtils.isEmpty(contents)) {
            AppLogger.loggerHolder.debug(logTag, "telUrl or contents is null $telUrl, $contents")
            return
        }

        val activity = if (c is Activity) c else null
        if (activity != null && AppUtils.instance.isActivityAlive(activity)) {
            try {
                val c2 = CommonDialog.create(object : DialogListener {
                        override fun onDialogSelected(permit: Int) {
                            AppLogger.loggerHolder.info(logTag, "CommonDialog onDialogSelected() permit = $permit")
                            // Only choice 0 dials; ACTION_DIAL opens the dialer with the number
                            // filled in and does not place the call.
                            when (permit) {
                                0 -> {
                                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(telUrl))
                                    try {
                                        c.startActivity(intent)
                                    } catch (e: Exception) {e.printStackTrace()}
                                }
                            }
                        }
                    },title ?: "",contents, responseType, okStringId, cancelStringId)
                val context2 = if (c is AppCompatActivity) c else null
                if (context2 != null) {
                    val ft = context2.supportFragmentManager.beginTransaction()
                    // Added under logTag and committed with commit, which throws once the activity
                    // has saved its state; the surrounding catch only prints that exception.
                    ft.add(c2, logTag)
                    ft.commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns true when the app has taken the URL and the WebView must not load it. Steps run in a
     * fixed order: scheme tracking, deep-link routing, the empty check, homepage refresh,
     * crash-report tagging and PiP closing, then the handler chain, where the first handler
     * returning true wins.
     */
    fun shouldOverrideUrl(view: WebView?, url: String, context: Context): Boolean {
        if(isRalriVanScheme(url)){
            // App-scheme URLs are reported to the page-info tracker before routing, and only when
            // the view is an OYWebView.
            val webView = (view as? OYWebView)
            val webLayer = webView?.webViewInfoUtil
            webLayer?.trackScheme(url, ScriptType.SCHEME)
        }
        try {
            // 1) ✅ 실제 Scheme

            val uri = Uri.parse(url)
            // exampleshopapp://movePage/?url= 상태의 딥 링크가 호출될 경우 url 파라미터로 처리
            val deepLinkUrl = if (uri.host == "movePage") {
                // For a movePage link the router receives only its url parameter, so url=X routes
                // X; any other URL is routed whole.
                uri.getQueryParameter("url")
            } else {
                url
            }

            // SUCCESS ends processing; every other result falls through to the checks below, so a
            // URL can still be handled natively after the router declines it.
            when (DeepLinkRouter.route(context, deepLinkUrl.toString())) {
                DeepLinkResult2.SUCCESS ->
                    return true
                DeepLinkResult2.NOT_ACTIVE -> {
                    // 액티비티 처리를 할 수 없는 경우
                    // exampleshopapp에서 "olivescreen://에서 넘어왔다." 라는 의미.
                    // 이후 파라미터url에 값이 있으면 웹뷰 로딩
                    if(url.startsWith("olivescreen://")){
                        val targetUrl = Uri.parse(url).getQueryParameter("url")
                        if(!targetUrl.isNullOrEmpty()){
                            if (isWebUrl(targetUrl)) {
                                view?.loadUrl(targetUrl)
                            }
                            return true
                        }
                    }
                }
                else -> { }
            }

        } catch (e: Exception) {
            // Exceptions from parsing or routing are only printed, and the remaining checks still
            // run.
            e.printStackTrace()
        }
        
        // Checked after routing, so an empty URL has already been passed to the router once.
        if (TextUtils.isEmpty(url)) {
            AppLogger.loggerHolder.debug(logTag, "isOverrideUrl() url is null")
            return false
        }

        try {
            //2) ✅ 기존처리, 메인페이지 호출이면 무조건 refresh
            val decodeUrl = URLDecoder.decode(url,"UTF-8")
            if (decodeUrl != null && decodeUrl.contains(ServerUrls.MainPage.HOMEPAGE.path)) {
                // Any homepage URL clears the app store and sends a broadcast, limited to holders
                // of the app's permission, asking the main screen to reload.
                APPlication.instance.store.clearAll()
                val intent = Intent("BR_MAIN")
                // A URL ending in the homepage path sends the configured full homepage URL; one
                // with a query after the path sends the original URL unchanged.
                if (decodeUrl.endsWith(ServerUrls.MainPage.HOMEPAGE.path)) {
                    intent.putExtra("BR_MAIN_EXTRA_SEND_GET_URL",  ServerUrls.MainPage.HOMEPAGE.fullUrl)
                } else {
                    intent.putExtra("BR_MAIN_EXTRA_SEND_GET_URL",  url)
                }
                // Sent from the WebView's context, so with a null view nothing is broadcast, yet
                // true is still returned.
                view?.context?.sendBroadcast(intent, "com.ralrivan.mypermission")
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // setCustomKey overwrites the previous value, so crash reports carry the most recent
        // overridden URL whose host is not in knownHosts.
        if (!isKnownHost(url)) FirebaseCrashlytics.getInstance().setCustomKey("url", url)
        handlePipForLogin(url, context)

        // 3) ✅ 기존처리
        return when {
            // First in the chain: it returns true for every app-scheme URL that has a host, so
            // none of them reach the handlers below.
            handleNativeScheme(view, url, context) -> {
                AppLogger.loggerHolder.info(logTag, "checkNativeUrl() true : $url")
                true
            }

            handleCjOneCardScheme(url, context) -> {
                AppLogger.loggerHolder.info(logTag, "checkNativeUrlForCJ() true : $url")
                true
            }

            // The dialer is filled in but no call is placed; a launch failure is printed and the
            // URL is still claimed.
            SchemeChecker.isTel(url) -> {
                AppLogger.loggerHolder.verbose(logTag, "MSG_MAKE_CALL url = $url")
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))

                try {
                    context.startActivity(intent)
                } catch (e : Exception) {
                    e.printStackTrace()
                }

                true
            }

            // SMS and mailto links both launch ACTION_SENDTO with the URL as data; a failed launch
            // is printed and the URL still counts as handled.
            SchemeChecker.isSms(url) -> {
                try {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    try {
                        context.startActivity(intent)
                    } catch (e : Exception) {
                        e.printStackTrace()
                    }
                } catch (e: ActivityNotFoundException) {
                    AppLogger.loggerHolder.debug(UrlOverrideHandler::class.java.simpleName, e.message)
                    return false
                }
                true
            }

            SchemeChecker.isMailto(url) -> {
                try {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    try {
                        context.startActivity(intent)
                    } catch (e : Exception) {
                        e.printStackTrace()
                    }
                } catch (e: ActivityNotFoundException) {
                    AppLogger.loggerHolder.debug(UrlOverrideHandler::class.java.simpleName, e.message)
                    return false
                }
                true
            }

            (url == "about:blank") -> false

            // && binds tighter than ||, so this reads as: messenger intent, or payment scheme plus
            // its log line, or membership barcode. Each is tried only if the one before returned
            // false. Because handleMobilePay claims every external scheme, the barcode check
            // mostly sees http and https pages.
            handleKakaoTalkIntent(view, url, context) ||
                    handleMobilePay(url, context) && let {
                        AppLogger.loggerHolder.info(logTag, "checkMobilePay() true : $url")
                        true
                    } ||
                    handleMembershipBarcode(url, context) -> true

            else -> false
        }.also { result ->
            if (result) {
                // Only true results are traced; a false result lets the WebView load the URL
                // itself.
                AppLogger.loggerHolder.trace("isOverrideUrl() true")
            }
        }
    }

    /**
     * Handles the app-review answer requested after login. On a successful body whose
     * reviewRequestYn is Y, in any case, it resets PREFERENCE_APP_REVIEW_OFF to false, but only
     * when that flag is currently true; error results, other results and network failures change
     * nothing.
     */
    private class AppReviewCallback : Callback<ApiResult<ClassicApiResponse<GetAppReviewRequest>>> {
        override fun onResponse(
            call: Call<ApiResult<ClassicApiResponse<GetAppReviewRequest>>>,
            response: Response<ApiResult<ClassicApiResponse<GetAppReviewRequest>>>
        ) {
            // Retrofit's body() is null for unsuccessful HTTP responses; null matches the else
            // branch and changes nothing.
            val apiResponse = response.body()
            when (apiResponse) {
                is ApiResult.SuccessResult -> {
                    if (apiResponse.data.body != null) {
                        val isOff = APPlication.instance.preference.getValue(
                            PreferenceKey.PREFERENCE_APP_REVIEW_OFF,
                            false
                        )
                        apiResponse.data.body?.let { review ->
                            if (review != null && isOff) {
                                if ("Y".equals(review.reviewRequestYn, ignoreCase = true)) {
                                    APPlication.instance.preference.putValue(
                                        PreferenceKey.PREFERENCE_APP_REVIEW_OFF,
                                        false
                                    )
                                }
                            }
                        }
                    }
                }
                is ApiResult.ErrorResult -> {
                    apiResponse.throwable
                }
                else -> {
                    Throwable()
                }
            }
        }

        override fun onFailure(call: Call<ApiResult<ClassicApiResponse<GetAppReviewRequest>>>, t: Throwable) { }
    }
}
