package app.webbridge

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.backhandler.LocationEvent
import app.common.ActivityUtils
import app.logging.AppLogger
import app.di.DebugFlags
import app.di2.AppModule
import app.url.ServerUrls
import app.shutter.UploadStatusStore
import app.util2.launchSafely
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.presentation.webview.OYWebView
import dagger.hilt.android.EntryPointAccessors
import device.AppUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import navigation.NavigationEventSource
import navigation.NavigationTracker
import statusbar.UiError
import webinfo.ScriptType

/**
 * ====================================================================================
 * WebView 페이지 로딩 생명주기 및 URL 처리 클라이언트
 * ====================================================================================
 *
 * 본 클라이언트는 WebView에서 발생하는 페이지 로드의 시작, 완료, 에러, URL 이동
 * 등 전반적인 생명주기와 라우팅을 담당합니다:
 *
 * 1. 네트워크/로딩 에러 처리 및 에러 UI 이벤트 전달
 * 2. URL 라우팅 위임
 * 3. 동일 화면 연속 이동 방지를 위한 Debounce 처리
 * 4. 구버전 Android System WebView 업데이트 유도
 * 5. 방문 기록 이벤트 플로우 제공
 */
open class AppWebViewClient : WebViewClient(), NavigationEventSource {
    /**
     * 주문 페이지 로딩 로그 출력 및 초기화 대상
     */
    var pageCallbacks: WebViewModel? = null

    /**
     * WebView 에러 코드를 전달받는 콜백
     */
    private var errorListener: ErrorListener? = null

    /**
     * 에러 화면 표시 및 로딩 완료 처리를 위한 UI 상태 이벤트 리스너
     */
    var uiStateListener: LocationEvent? = null

    /**
     * 에러 발생 여부 추적
     * 에러 발생 시 로딩 완료 리스너 실행 방지
     */
    private var hasLoadError = false

    /**
     * 로딩 완료 알림 제어 플래그
     */
    var shouldNotifyFinish = false

    /** 방문 URL 전달 대상 */
    private val historyRepository = EntryPointAccessors.fromApplication(
        APPlication.getInstance(),
        AppModule.MarketingLinkUseCaseProvider::class.java
    ).marketingLinkUseCase

    /**
     * 히스토리 추적
     */
    private val navigationTracker = NavigationTracker()
    override val eventFlow get() = navigationTracker.eventFlow

    // URL 라우팅 위임
    private val urlRouter = UrlOverrideHandler()

    /**
     * 에러 콜백 등록
     */
    fun setErrorListener(listener: ErrorListener) {
        errorListener = listener
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        if (view != null) {
            trackVisitedHistory(view, url, isReload)
        }
        // A null view skips tracking, but the platform callback still runs.
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    /**
     * 방문 기록(Visited History) 이벤트 전달
     */
    open fun trackVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        navigationTracker.onNavigation(view, url, isReload)
    }

    interface ErrorListener {
        fun onError(errorCode: Int?)
    }

    /**
     * 페이지 로딩 시작 시 호출
     *
     * 1. 주문 페이지 로딩 로그 처리
     * 2. 로그 출력 및 Flag 초기화
     * 3. URL 기록 및 방문 URL 전달
     * 4. 웹 로딩 - 로딩 시작 알림
     *
     * @param view 현재 로딩이 시작된 WebView
     * @param s 시작될 URL
     * @param bitmap 페이지 파비콘
     */
    override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {

        // 주문 페이지 로딩 로그 처리
        if(s?.contains("/m/order/") == true) {
            // The order request page clears earlier logs instead of logging its start, so its
            // console begins empty.
            if (s.contains("/m/order/setOrderRequest.do")) {
                pageCallbacks?.clearLogs()
            } else {
                pageCallbacks?.logToConsole("[App]Load Start: $s")
            }
        }

        // 새 URL 로드 시작 시 플래그를 false로 재설정
        UploadStatusStore.instance.setNotifyAlways(false)

        super.onPageStarted(view, s, bitmap)

        AppLogger.instance.debug(TAG, "onPageStarted() url = $s")

        // recordUrl also resets lastLoadTime, so every page start restarts the debounce window for
        // the next override.
        s?.let { url ->
            recordUrl(url)
            // Reporting depends on the view tree's lifecycle owner. Without one, the destination
            // is not reported.
            view?.findViewTreeLifecycleOwner()?.lifecycleScope?.launchSafely {
                historyRepository.onDestinationRendered(url)
            }
        }
        // OYWebView인 경우 URL 상태 전달
        var owv = view as? OYWebView
        // A null URL is reported as "". hasLoadError is reset after this, so errors from the
        // previous load no longer block onLoadFinished.
        owv?.webViewInfoUtil?.notifyUrl(s?: "", ScriptType.URL_STARTED)

        // 로딩 시작 시 에러 플래그 초기화
        hasLoadError = false
    }

    /**
     * 페이지 로딩 완료 시점 호출
     *
     * 1. 로그 출력 및 Crashlytics URL 기록
     * 2. 네트워크 에러가 없었다면 로딩 완료 리스너 실행
     * 3. 웹 로딩 - 로딩 완료 알림
     *
     * @param view 로딩이 완료된 WebView
     * @param url 로딩된 URL
     */
    override fun onPageFinished(view: WebView, url: String) {
        // 주문 페이지 로딩 로그 처리
        if(url.contains("/m/order/")) {
            if (url.contains("/m/order/setOrderRequest.do")) {
                pageCallbacks?.clearLogs()
            } else {
                pageCallbacks?.logToConsole("[App]Load finish : $url")
            }
        }else{
            // Pages outside /m/order/ always clear the order logs when they finish.
            pageCallbacks?.clearLogs()
        }

        super.onPageFinished(view, url)

        AppLogger.instance.debug(TAG, "onPageFinished() url = $url")

        // Crashlytics에 현재 URL을 커스텀 키로 기록
        FirebaseCrashlytics.getInstance().setCustomKey("url", url)

        // OYWebView인 경우 URL 상태 전달
        var owv = view as? OYWebView
        owv?.webViewInfoUtil?.notifyUrl(url, ScriptType.URL_FINISHED)

        // 에러 발생 아니면 로딩 완료 프로세스 처리
        if (!hasLoadError && shouldNotifyFinish) {
            // This needs both no main-frame error since the last page start and shouldNotifyFinish
            // set from outside. onReceivedError clears shouldNotifyFinish, and nothing in this
            // class sets it back to true.
            uiStateListener?.onLoadFinished()
        }
    }

    /**
     * URL 로딩 가로채기 처리 (방문 URL 전달 후 라우팅 위임)
     * @param view WebView 객체
     * @param request 로딩할 URL 요청 객체
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A null URL becomes "". handleUrlOverride returns false for it, so super decides.
        val s = request.url?.toString() ?: ""
        view.findViewTreeLifecycleOwner()?.lifecycleScope?.launchSafely {
            historyRepository.onDestinationRendered(s)
        }
        // The destination is reported before routing, so debounced or offline-blocked URLs are
        // still reported.
        if (handleUrlOverride(view, s)) return true
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * HTTP 오류 처리 (예: 404, 500 등)
     * @param view WebView 객체
     * @param request 오류가 발생한 요청 객체
     * @param errorResponse 오류 응답 객체
     */
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // 에러 코드를 외부로 전달
        errorListener?.onError(errorResponse.statusCode)
    }

    /**
     * 리소스 및 프레임 로딩 에러 발생 시 처리
     * 메인 프레임의 특정 에러 코드(-1, -2, -6, -8)에 따라 에러 UI 이벤트 전달
     *
     * @param view WebView 객체
     * @param request 요청 객체
     * @param e 웹 에러 객체
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
        // 에러 코드 기록
        errorListener?.onError(e?.errorCode)

        // Every failed resource reaches errorListener, but only main-frame failures change the
        // load state or the UI.
        if (request == null || !request.isForMainFrame) return
        // 에러 발생 상태 업데이트

        hasLoadError = true

        // 로딩 완료 알림 중단
        shouldNotifyFinish = false
        // A null error maps to -999, which skips this branch and matches none of the codes below,
        // so no UI is shown.
        if ((e?.errorCode ?: -999) == ERROR_UNKNOWN) {
            val networkErrors = listOf(
                "ERR_NETWORK_CHANGED",
                "ERR_EMPTY_RESPONSE",
                "ERR_INTERNET_DISCONNECTED"
            )

            for (err in networkErrors) {
                if (e?.description?.contains(err) == true) {
                    // Unknown errors become full-screen only for these network descriptions. Other
                    // unknown errors mark the load failed without any UI.
                    uiStateListener?.onError(UiError.ViewError.FullScreenError)
                    return
                }
            }
            return
        }

        val errorCode = e?.errorCode
        // For codes other than timeout, connect and host lookup, the load is marked failed but no
        // error UI is sent.
        val hasTimedOut = errorCode == ERROR_TIMEOUT                // 응답 시간이 초과됨
        val hasConnectError = errorCode == ERROR_CONNECT            // 서버 연결 실패
        val isHostLookupFailed = errorCode == ERROR_HOST_LOOKUP     // 호스트 조회 실패

        // 호스트 조회 실패 시 전체 화면 에러 표시
        if (isHostLookupFailed)  {
            uiStateListener?.onError(UiError.ViewError.FullScreenError)
            return
        }

        // 연결 실패 및 Timeout 에러 처리
        if (hasConnectError || hasTimedOut) {
            uiStateListener?.onError(UiError.TemporaryError)
        }

    }

    /**
     * SSL 인증 에러 발생 시 처리
     * @param view WebView 객체
     * @param handler SSL 핸들러 (프로세드 또는 캔슬)
     * @param error SSL 에러 객체
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // SSL primary error codes go to the same listener that receives HTTP status codes.
        errorListener?.onError(error.getPrimaryError())
        // 운영 환경이면 서비스 도메인인 경우만 처리, 그 외 환경은 플랫폼 기본 처리
        if (!DebugFlags.instance.isDebug() && ServerUrls.isProduction()) {
            val host = WebUtil.extractHost(view.url)
            if (host != null && host.isNotEmpty() && host.matches("^.*shop\\.example".toRegex())) {

                // Android System WebView 버전이 낮은 경우 처리
                runCatching {
                    // Inside runCatching, a missing WebView package is caught and logged instead
                    // of thrown.
                    val version =
                        view.context.packageManager.getPackageInfo("com.google.android.webview", 0).versionName
                    if (version != null && version.isNotEmpty() && (version.startsWith("53") || version.startsWith("54")
                        )
                    ) {
                        // 낮은 버전이면 로딩 취소
                        handler.cancel()

                        // WebView 업데이트 안내 팝업 노출
                        val activity = view.context as AppCompatActivity
                        // handler.cancel() has already run, so the load stays cancelled even when
                        // the dialog is not shown.
                        if (ActivityUtils.isActivityAlive(activity)) {
                            showWebViewUpdateDialog(view.context)
                        }
                        // runCatching is inline, so this returns from onReceivedSslError itself.
                        return
                    }
                }.onFailure {
                    AppLogger.instance.error(TAG, "Android System WebView is not found")
                }

            }
            // Any other SSL error gets the platform's answer (the load is cancelled), so it never hangs.
            super.onReceivedSslError(view, handler, error)
        } else {
            // Debug or non-production builds use the platform default handling for SSL errors.
            super.onReceivedSslError(view, handler, error)
        }
    }

    /**
     * Android WebView 업데이트 유도 팝업
     * @param context 팝업을 띄울 context
     */
    private fun showWebViewUpdateDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.desc_wt_webview_update_force)
        builder.setCancelable(false)
        builder.setPositiveButton(
            R.string.common_update,
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                val packageId = "com.google.android.webview"
                AppUtils.goToMarket(context, packageId)
                // Both buttons end the application. Update first opens the store page for the
                // WebView package.
                ActivityUtils.finishApplication()
            })
        builder.setNegativeButton(
            R.string.common_cancel,
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                // 앱 종료 처리
                ActivityUtils.finishApplication()
            })
        builder.create()
        builder.show()
    }

    /**
     * WebView 폼 재전송 확인 팝업 안뜨게 하기
     */
    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
        // POST data is always resent without asking the user.
        resend.sendToTarget()
    }

    /**
     * Debounce 판단을 위한 이전 URL 정보 관리
     */
    private var lastUrl: String = ""
    /**
     * lastUrl starts empty with no host, so the first override is never debounced.
     */
    private var lastLoadTime: Long = System.currentTimeMillis()

    /**
     * 마지막 로드 URL과 시각을 기록하고 URL 플로우를 갱신한다.
     */
    private fun recordUrl(url: String) {
        lastUrl = url
        lastLoadTime = System.currentTimeMillis()
        // lastUrlFlow lives in the companion, so latestUrl holds the most recent URL recorded by
        // any instance.
        lastUrlFlow.value = url
    }

    /**
     * URL 오버라이드 로딩 수행
     * 1. http/https URL 처리 (Debounce 확인 및 URL 기록)
     * 2. 네트워크 상태 확인 (끊겼으면 에러 처리)
     * 3. UrlOverrideHandler로 핸들링을 위임
     */
    private fun handleUrlOverride(view: WebView, url: String): Boolean {
        val urlSchemes = arrayOf("https://", "http://")
        for (scheme in urlSchemes) {
            if (url.startsWith(scheme)) {
                // Only http(s) URLs are debounced and recorded. A debounced URL returns true,
                // which consumes the load.
                if (isDebounced(url)) return true
                recordUrl(url)
                break
            }
        }

        AppLogger.instance.debug(TAG, "--- " + " shouldOverrideUrlLoading(), url = " + url + " ---")
        // An empty URL is left to the WebView's default handling.
        if (url.isEmpty()) return false
        if (!AppUtils.isNetworkAvailable(view.context)) {
            AppLogger.instance.error(TAG, "overrideUrlLoading() Network Disconnect")
            // Setting hasLoadError stops onPageFinished from calling onLoadFinished. Returning
            // true consumes the load.
            hasLoadError = true

            uiStateListener?.onError(UiError.ViewError.SnackbarError(view.rootView))
            return true
        }
        return urlRouter.shouldOverrideUrl(view, url, view.context)
    }

    /**
     * Debounce 패턴 확인
     * 기본 500ms 이내 동일 호스트의 상품 상세/매거진 경로 연속 이동 차단
     */
    private fun isDebounced(url: String, debounceMs: Long = 500L): Boolean {
        // 500ms debounce(중복실행 방지) 처리
        return try {
            // Any parse failure counts as not debounced.
            val newUrl = Uri.parse(url)
            val prevUrl = Uri.parse(lastUrl)

            // 같은 호스트이고 디바운스 대상 경로인지 확인
            if (newUrl.host == prevUrl.host &&
                (bothPathsContain("m/goods/getGoodsDetail.do", newUrl, prevUrl) ||
                        bothPathsContain("/m/mtn/magazine/", newUrl, prevUrl))) {
                // For example, a goods-detail link at t=0 and again on the same host at t=300ms is
                // blocked, but at t=600ms it passes.
                return System.currentTimeMillis() - lastLoadTime < debounceMs
            }
            false
        } catch (e: Exception) { false }
    }

    /**
     * 두 URL의 path가 모두 해당 문자열을 포함하고 있는지 확인
     */
    private fun bothPathsContain(path: String, newUrl: Uri, prevUrl: Uri): Boolean {
        // A null path counts as not containing the string. The goods path has no leading slash, so
        // it matches anywhere in the path.
        val newPath = newUrl.path?.contains(path) == true
        val prevPath = prevUrl.path?.contains(path) == true
        return newPath && prevPath
    }

    companion object {
        private val TAG: String = AppWebViewClient::class.java.simpleName
        private val lastUrlFlow = MutableStateFlow("")
        val latestUrl: String get() = lastUrlFlow.value
    }
}
