/*
 * Copies a page's sessionStorage out of one WebView and writes it into another, by running the
 * page's window.sessionStorageBridge get and set scripts. A read stores the returned JSON text in
 * cachedSessionData, together with the hash code of the view it came from. A push inserts that
 * text into the set script for a different view. The latch-based operations queue on one
 * background thread, and each waits at most one second for the script callback. The callback
 * variants skip the queue, and every script runs on the main thread through postOnMain.
 */
package app.session.webview

import dagger.hilt.android.internal.managers.ViewComponentManager
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.util2.launchSafely
import com.ralrivan.presentation.webview.OYWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * WebView 간 세션 스토리지를 가져오고 다른 WebView에 복원하는 관리자
 */
object SessionStorageManager {

    // 세션 상태 흐름
    private val sessionFlow = MutableSharedFlow<Unit>()
    /**
     * Read-only view of the signal flow; only emitSessionSignal emits into it.
     */
    val sessionStateFlow = sessionFlow.asSharedFlow()

    // 단일 스레드 실행기
    private val executor = Executors.newSingleThreadExecutor()

    // 마지막으로 가져온 세션 데이터와 그 데이터를 가져온 WebView의 해시값
    var cachedSessionData = ""
        /**
         * Holds the raw JSON result of evaluateJavascript, so it can be spliced into the set
         * script unchanged; empty means nothing has been kept.
         */
        private set
    /**
     * Zero after reset, so no view is treated as the source until a read succeeds.
     */
    private var lastViewHash = 0

    /**
     * 세션 로드
     */
    fun loadSession(webView: WebView?, onComplete: (() -> Unit)? = null) {
        webView ?: return
        // Each call gets its own latch, so a timeout in one operation never releases another.
        val latch = CountDownLatch(1)
        // The single-thread executor runs queued operations one at a time, each blocking its
        // thread for up to one second.
        executor.execute {
            fetchSessionWithTimeout(latch, webView, onComplete)
        }
    }

    /**
     * 세션 푸시
     */
    fun pushSession(webView: WebView?, onComplete: (() -> Unit)? = null) {
        webView ?: return
        val latch = CountDownLatch(1)
        executor.execute {
            pushSessionWithTimeout(webView, latch, onComplete)
        }
    }

    /**
     * 세션 초기화
     */
    fun clearSession(webView: WebView?, onComplete: (() -> Unit)?) {
        webView ?: return
        val latch = CountDownLatch(1)
        executor.execute {
            clearSessionWithTimeout(latch, webView, onComplete)
        }
    }

    /**
     * 세션 초기화 실행
     */
    private fun clearSessionStorage(webView: WebView, completion: (String) -> Unit) {
        try {
            // evaluateJavascript must be called on the main thread; the catch only covers failures
            // while posting, not script errors.
            postOnMain(0L) { webView.evaluateJavascript("sessionStorage.clear()") { completion(it) } }
        } catch (e: Exception) {
            completion("")
        }
    }

    /**
     * 타임아웃이 있는 세션 로드
     */
    private fun fetchSessionWithTimeout(
        latch: CountDownLatch,
        webView: WebView,
        onComplete: (() -> Unit)?
    ) {
        try {
            if (latch.count > 0) {
                // The callback arrives later on the main thread, so the cache is updated there and
                // not on the executor thread.
                loadSessionStorage(webView) { result ->
                    if (result != "null") {
                        // Recording the source view lets pushSessionStorage skip writing data back
                        // into the page it came from.
                        lastViewHash = webView.hashCode()
                        cachedSessionData = result
                    }
                    latch.countDown()
                    onComplete?.invoke()
                }
            }
            // Bounds the wait at one second; a slower script still updates the cache when it
            // finishes, but the next queued task has already started.
            latch.await(1L, java.util.concurrent.TimeUnit.SECONDS)
        } catch (e: Exception) {
            latch.countDown()
            onComplete?.invoke()
        }
    }

    /**
     * 타임아웃이 있는 세션 푸시
     */
    private fun pushSessionWithTimeout(
        webView: WebView,
        latch: CountDownLatch,
        onComplete: (() -> Unit)?
    ) {
        try {
            // 액티비티가 여전히 활성 상태인지 확인
            checkActivityAlive(webView, latch, onComplete)

            // checkActivityAlive counts the latch down for a missing context or a closing
            // activity, so a zero count here means onComplete already ran and the push is skipped.
            if (latch.count > 0) {
                pushSessionStorage(webView) { result ->
                    latch.countDown()
                    onComplete?.invoke()
                }
            }
            latch.await(1, java.util.concurrent.TimeUnit.SECONDS)
        } catch (e: Exception) {
            latch.countDown()
            onComplete?.invoke()
        }
    }

    /**
     * 타임아웃이 있는 세션 초기화
     */
    private fun clearSessionWithTimeout(
        latch: CountDownLatch,
        webView: WebView,
        onComplete: (() -> Unit)?
    ) {
        try {
            if (latch.count > 0) {
                clearSessionStorage(webView) { result ->
                    latch.countDown()
                    onComplete?.invoke()
                }
            }
            latch.await(1, java.util.concurrent.TimeUnit.SECONDS)
        } catch (e: Exception) {
            latch.countDown()
            onComplete?.invoke()
        }
    }

    /**
     * 세션 스토리지 로드
     */
    private fun loadSessionStorage(
        webView: WebView,
        completion: (String) -> Unit
    ) {
        try {
            val script = "window.sessionStorageBridge.get()"
            postOnMain(0L) {
                webView.evaluateJavascript(script) {
                    completion(it)
                }
            }

        } catch (e: Exception) {
            completion("")
        }
    }

    /**
     * Sends completion("") without running a script when there is nothing kept, when the read gave
     * "null", or when the view is the one the data was read from.
     */
    private fun pushSessionStorage(
        webView: WebView,
        completion: (String) -> Unit
    ) {
        // 이 뷰에 이미 세션 데이터가 있는 경우 덮어쓰지 않도록 방지
        if (cachedSessionData.isEmpty() ||
            cachedSessionData == "null" ||
            lastViewHash == webView.hashCode()
        ) {
            completion("")
            return
        }

        // No quoting is added, because the cached text is already a JSON value.
        val script = "window.sessionStorageBridge.set($cachedSessionData)"
        try {
            postOnMain(0L) {
                // A view whose type gives no progress counts as 100. For example, progress 30
                // waits 500 ms before the script runs, while progress 80 runs it at once.
                val progress = (webView as? OYWebView)?.loadingProgress ?: 100
                val delay = if (progress > 50) 0L else 500L

                Handler(Looper.getMainLooper()).postDelayed({
                    webView.evaluateJavascript(script) { completion(it) }
                }, delay)
            }
        } catch (e: Exception) {
            completion("")
        }
    }

    /**
     * 콜백을 받는 세션 로드
     */
    fun fetchSessionWithCallback(webView: WebView?, callback: (() -> Unit)?) {
        // With no view, the callback runs at once and the cache stays unchanged.
        if (webView == null) {
            callback?.invoke()
            return
        }

        // Posts directly from the caller's thread with no latch or timeout, so the callback runs
        // only after the script returns.
        loadSessionStorage(webView) { result ->
            if (result != "null") {
                lastViewHash = webView.hashCode()
                cachedSessionData = result
            }
            callback?.invoke()
        }
    }

    /**
     * 콜백을 받는 세션 푸시
     */
    fun pushSessionWithCallback(webView: WebView?, callback: (() -> Unit)?) {
        if (webView == null) {
            callback?.invoke()
            return
        }

        pushSessionStorage(webView) {
            callback?.invoke()
        }
    }

    /**
     * 세션 리셋
     */
    fun reset() {
        // With the cache empty, every later push is skipped until a new read succeeds.
        cachedSessionData = ""
        lastViewHash = 0
    }

    // The operations under the names their callers use.

    /** Keeps the web view's sessionStorage (read from the page). */
    fun saveSession(webView: WebView?) = loadSession(webView)

    /** Gives the kept sessionStorage to the web view. */
    fun restoreSession(webView: WebView?) = pushSession(webView)

    /**
     * Same push as restoreSession.
     */
    fun resumeSession(webView: WebView?) = pushSession(webView)

    /** Keeps the web view's sessionStorage, then runs the block. */
    fun openSession(webView: WebView?, block: () -> Unit) = fetchSessionWithCallback(webView, block)

    /**
     * Reads the page's sessionStorage into the cache, as openSession does, then runs the block.
     */
    fun pushSessionAndRun(webView: WebView?, block: () -> Unit) = fetchSessionWithCallback(webView, block)

    /**
     * Reads into the cache and then runs the block, the same as openSession.
     */
    fun runOnActivity(webView: WebView?, block: () -> Unit) = fetchSessionWithCallback(webView, block)

    /** Forgets the kept sessionStorage (a new intent, or the main screen going). */
    fun reset(webView: WebView?) = reset()

    /**
     * Same as reset.
     */
    fun clear() = reset()

    /**
     * Returns the object itself.
     */
    val instance: SessionStorageManager get() = this

    /**
     * 세션 변경 신호 발송
     */
    fun emitSessionSignal() {
        // Emits from a new Default-dispatcher scope, so the caller does not suspend; with no
        // subscribers, the signal is dropped.
        launchSafely(CoroutineScope(Dispatchers.Default)) {
            sessionFlow.emit(Unit)
        }
    }

    /**
     * 액티비티 생존 여부 확인
     */
    private fun checkActivityAlive(
        webView: WebView?,
        latch: CountDownLatch,
        callback: (() -> Unit)? = null,
        force: Boolean = false
    ) {
        // When force is true, the check is skipped and the push goes ahead.
        if (force) return

        // A Hilt fragment context wrapper is unwrapped to reach its activity, and any other
        // context type gives null.
        val ctx = webView?.context
        val activity = when (ctx) {
            is Activity -> ctx
            is ViewComponentManager.FragmentContextWrapper -> ctx.baseContext as? Activity
            // null 컨텍스트 처리
            null -> {
                latch.countDown()
                callback?.invoke()
                return // 여기서 즉시 리턴
            }

            else -> null
        }

        // For a null activity from an unrecognised context, nothing is counted down and the push
        // continues.
        if (activity?.isFinishing == true || activity?.isDestroyed == true) {
            latch.countDown()
            callback?.invoke()
        }
    }
}

/** Runs the block on the main thread after the delay (the web view's calls must run there). */
private fun postOnMain(delayMillis: Long, block: () -> Unit) {
    // Even a zero delay defers the block to a later turn of the main looper.
    Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)
}
