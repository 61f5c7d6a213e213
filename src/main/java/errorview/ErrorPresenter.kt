package errorview

import dialog.ErrorDialogModel
import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import device.AppUtils
import app.util2.launchSafely
import statusbar.UiError
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * 에러의 노출 방식과 수명 주기를 관리하는 전담 클래스.
 */
class ErrorPresenter(
    private val context: Context,
    private val container: ViewGroup?,
    private val onRetry: (UiError) -> Unit,
) : LocationEvent {
    private var errorView: ComposeView? = null
    private var dialogJob: ErrorDialogModel? = null
    private var retryJob: Job? = null

    /**
     * 에러에 따라 적절한 UI(View 또는 Snackbar)를 표시합니다.
     *
     * @param error 처리할 UI 에러 도메인 객체
     */
    override fun showError(error: UiError) {
        // While a dialog is showing or a full-screen view exists, new errors are dropped rather
        // than replacing the current one.
        if (dialogJob?.isShowing == true) return
        if (errorView != null) return

        when (error) {
            is UiError.TemporaryError,
            UiError.ViewError.FullScreenError,
            -> {
                // 전체 화면 에러 및 임시 에러는 container에 View를 직접 부착합니다.
                errorView = ErrorViewProvider.createErrorScreen(context, error) { retryAfterDelay(error) }
                // With a null container the view is built but never attached. errorView still
                // blocks later errors until hide().
                container?.addView(errorView)
            }

            is UiError.ViewError.SnackbarError -> {
                // 스낵바는 다이얼로그를 생성하고 표시 명령을 위임합니다.
                dialogJob = ErrorViewProvider.createDialog(context) {
                    retryAfterDelay(
                        error
                    )
                }
                // The snackbar dialog is anchored to the error's own targetView.
                dialogJob?.show(error.targetView)
            }
        }
    }

    /**
     * View 및 다이얼로그 해제, 수명 주기 관리 메서드
     */
    override fun hide() {
        if (dialogJob == null && errorView == null) return
        dialogJob?.let {
            it.dismiss()
            dialogJob = null
        }
        errorView?.let {
            container?.removeView(it)
            errorView = null
        }
        // Cancelling the pending retry keeps onRetry from firing after the error UI is gone.
        retryJob?.cancel()
        retryJob = null
    }

    fun isDialogShowing(): Boolean = dialogJob?.isShowing == true

    // 네트워크가 연결된 경우에만 1초 후 재시도하며, 진행 중인 재시도가 있으면 무시합니다.
    private fun retryAfterDelay(uiError: UiError) {
        // Taps while offline do nothing and schedule no retry.
        if (!AppUtils.isNetworkAvailable(context)) return

        // Repeated taps during the one-second wait do not queue extra retries.
        if (retryJob?.isActive == true) return

        retryJob =
            CoroutineScope(Dispatchers.Main).launchSafely {
                delay(1000L)
                onRetry(uiError)
            }
    }
}
