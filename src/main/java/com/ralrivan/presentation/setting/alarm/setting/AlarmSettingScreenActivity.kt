package com.ralrivan.presentation.setting.alarm.setting

import alarm.AlarmSettingInterface
import alarm.AlarmSettingViewModel
import alarmevent.AlarmSettingEvent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.OnBackPressedCallback
import com.ralrivan.presentation.webview.CustomSwipeLayout
import com.ralrivan.presentation.webview.OYWebView
import app.databinding.WebViewBinding3
import kotlinx.coroutines.flow.collectLatest
import app.common.LocationPermissionHelper
import notification.NotificationPermissionHelper
import app.util2.applyInsetPadding
import app.util2.launchSafely

/**
 * [AlarmSettingScreenActivity]는 알림 설정 화면을 담당하는 액티비티입니다.
 *
 * 주요 기능:
 * - 알림 설정 화면 표시 및 관리
 * - 백그라운드에서 포그라운드로 전환 시 권한 상태 갱신
 * - WebView를 통한 웹 콘텐츠 표시
 * - JavaScript와 네이티브 코드 간 통신
 *
 * 상태 관리:
 * - needsPermissionRefresh: 권한 상태 갱신이 필요한지 여부
 */
class AlarmSettingScreenActivity : AlarmSettingScreenBase() {

    companion object {
        // 로그 태그
        private val TAG2 = AlarmSettingScreenActivity::class.java.simpleName

        /**
         * JavaScript 실행 결과를 처리하는 콜백 함수
         */
        private fun handleAlarmScriptResult(s: String) {
        }

        /**
         * The script result is ignored, and the call is fire-and-forget.
         */
        private fun handleLocationScriptResult(s: String) {
        }

        /**
         * 초기 URL을 로드하는 함수
         */
        private fun loadInitialUrl(activity: AlarmSettingScreenActivity) {
            // A missing "url" extra loads an empty string rather than failing.
            val url = activity.intent.getStringExtra("url").orEmpty()
            activity.binding.webView.loadUrl(url)
        }
    }

    // ViewBinding 인스턴스 - 초기화가 필요한 지연 초기화 속성
    lateinit var binding: WebViewBinding3

    // 권한 상태 갱신이 필요한지 여부를 저장
    private var needsPermissionRefresh = false

    // ViewModel 인스턴스 - Lazy 초기화
    override val viewModel: AlarmSettingViewModel by ViewModelLazy(
        AlarmSettingViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    /**
     * 뒤로 가기 버튼 콜백 프로퍼티
     * WebView에서 뒤로 갈 수 있으면 WebView 뒤로 가기, 아니면 액티비티 종료
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // The callback is created enabled. Back navigates WebView history first and finishes the
        // activity only when there is none.
        override fun handleOnBackPressed() {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish() // 액티비티 종료
            }
        }
    }

    /**
     * 뒤로 가기 콜백 반환
     */
    override fun createBackCallback(): OnBackPressedCallback {
        return backPressedCallback
    }

    /**
     * WebView 반환
     */
    override val webView4: OYWebView get() {
        return binding.webView
    }

    /**
     * 프로그레스 바 반환
     */
    override val progressBar: ProgressBar get() {
        return binding.progressBar
    }

    /**
     * 스와이프 레이아웃 반환
     */
    override val swipeLayout: CustomSwipeLayout? get() {
        return binding.swipeLayout
    }

    /**
     * 이벤트 관찰 및 처리
     */
    override fun initViews() {
        launchSafely(lifecycleScope) {
            // Collection runs only while STARTED and is cancelled on stop. collectLatest cancels
            // an unfinished handler when a newer event arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                nativeBridge.eventFlow.collectLatest { event ->
                    when (event) {
                        AlarmSettingEvent.Finish -> finish()
                    }
                }
            }
        }
    }

    /**
     * The binding is lateinit. The webView, progressBar and swipeLayout getters throw until this
     * has run, so it must precede any of them.
     */
    override fun setupBindings() {
        // 레이아웃 적용
        binding = WebViewBinding3.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        binding.root.applyInsetPadding() // WindowInsets 적용
    }

    /**
     * WebView 설정 및 초기 URL 로드
     */
    override fun onCreateHook(savedInstanceState: Bundle?) {
        // WebView 설정
        binding.webView.apply {
            // JavaScript 인터페이스 추가
            addJavascriptInterface(
                AlarmSettingInterface(nativeBridge, webViewInfoUtil).apply {
                    // WebView 리스너 설정
                    setWebListener(webViewModel)
                },
                "App"
            )

            // URL 로드는 메인 스레드 핸들러에 게시해 지연 실행
            Handler(Looper.getMainLooper()).post { loadInitialUrl(this@AlarmSettingScreenActivity) }
        }
    }

    /**
     * 화면이 다시 포그라운드 상태가 될 때 호출
     * 권한 상태를 갱신하기 위해 사용됩니다.
     */
    override fun onResume() {
        super.onResume()
        // Location and notification permission states are both re-read and sent to the page
        // together, then the flag is cleared. Further resumes without an intervening stop send
        // nothing.
        if (needsPermissionRefresh) {
            // 위치 권한 상태 확인 및 UI 갱신
            val locationAllowed = LocationPermissionHelper.hasLocationPermission(this)
            notifyLocationPermission(locationAllowed)

            // 알림 권한 상태 확인 및 UI 갱신
            val alarmAllowed = NotificationPermissionHelper(this).isAllowed(this)
            notifyAlarmPermission(alarmAllowed)

            needsPermissionRefresh = false
        }
    }

    /**
     * 위치 권한 상태를 JavaScript로 전달
     * @param enabled 위치 권한 허용 여부
     */
    private fun notifyLocationPermission(enabled: Boolean) {
        // The Boolean is interpolated inside quotes, so the page receives the string 'true' or
        // 'false', not a JS boolean.
        binding.webView.evaluateJavascript("setLocationPermissionState('$enabled')") { result ->
            handleLocationScriptResult(result)
        }
    }

    /**
     * 알림 권한 상태를 JavaScript로 전달
     * @param enabled 알림 권한 허용 여부
     */
    private fun notifyAlarmPermission(enabled: Boolean) {
        binding.webView.evaluateJavascript("setAlarmPermissionState('$enabled')") { result ->
            handleAlarmScriptResult(result)
        }
    }

    /**
     * 화면이 사용자에게 보이지 않게 될 때 호출
     * 권한 상태 갱신이 필요하다고 표시합니다.
     */
    override fun onStop() {
        super.onStop()
        // Set on every stop, so the first onResume after creation skips the permission push. Only
        // a return from the background, such as after visiting system settings, re-reads the
        // permissions.
        needsPermissionRefresh = true
    }

    /**
     * AlarmSettingViewModel 인스턴스 반환
     */
    override val nativeBridge: AlarmSettingViewModel get() {
        return viewModel
    }
}
