package statusbar

import android.view.View

/**
 * 错误状态
 */
sealed class UiError {
    
    /**
     * 视图错误（全屏/Snackbar）
     */
    sealed class ViewError : UiError() {
        
        /**
         * 全屏错误
         */
        data object FullScreenError : ViewError()
        
        /**
         * Snackbar 错误
         */
        data class SnackbarError(
            val targetView: View,
        ) : ViewError()
    }

    /**
     * 临时性错误
     */
    data object TemporaryError : UiError()
}
