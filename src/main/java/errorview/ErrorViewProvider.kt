package errorview

import dialog.ErrorDialogModel
import android.content.Context
import androidx.compose.ui.platform.ComposeView
import com.ralrivan.R
import app.error.OYErrorScreen
import error.screen.ErrorScreenData
import statusbar.UiError

/**
 * Context 기반 에러 화면 생성 유틸 객체.
 *
 * 주의 사항:
 * - 이 객체는 **Stateless** 입니다.
 */
internal object ErrorViewProvider {
    /**
     * 전체 화면 에러용 ComposeView 생성
     *
     * FullScreenError 또는 TemporaryError 시에만 사용합니다.
     */
    fun createErrorScreen(
        context: Context,
        errorState: UiError,
        onRetry: () -> Unit,
    ): ComposeView {
        // 시나리오에 따른 자원 분기
        val isTemporary = errorState is UiError.TemporaryError
        // TemporaryError takes the "online" icon and strings (a passing error); FullScreenError
        // takes the "other" set.
        val imageRes = if (isTemporary) R.drawable.icons_fullscreen_error_online else R.drawable.icons_fullscreen_error_other
        val title = if (isTemporary) context.getString(R.string.str_fullscreen_error_online_title) else context.getString(R.string.str_fullscreen_error_other_title)
        val message = if (isTemporary) context.getString(R.string.str_fullscreen_error_online_content) else context.getString(R.string.str_fullscreen_error_other_content)

        // Strings are resolved once, before setContent, so the view keeps the text from the
        // context it was created with.
        return ComposeView(context).apply {
            setContent {
                OYErrorScreen(
                    errorScreenData =
                        ErrorScreenData(
                            imageRes = imageRes,
                            title = title,
                            message = message,
                            retryButtonText = context.getString(R.string.str_temp_error_content_btn),
                            onRetry = { onRetry() },
                        ),
                )
            }
        }
    }

    /**
     * 스낵바 에러 다이얼로그 모델 생성 (View 생성 X)
     *
     * [ErrorPresenter]는 반환된 [ErrorDialogModel]를 통해 화면에 다이얼로그를 표시합니다.
     */
    fun createDialog(
        context: Context,
        onRetry: () -> Unit,
    ): ErrorDialogModel {
        // This only builds the model. The caller shows and dismisses it.
        return ErrorDialogModel(
            message = context.getString(R.string.error_was_occurred_try_again_later),
            retryButtonText = context.getString(R.string.str_temp_error_content_btn),
            onRetryClick = { onRetry() },
        )
    }
}
