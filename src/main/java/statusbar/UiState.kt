package statusbar

/**
 * 统一 UI 数据状态
 */
sealed class UiState<out T> {
    
    /**
     * 加载中状态
     */
    data object Loading : UiState<Nothing>()
    
    /**
     * 空状态
     */
    data object Empty : UiState<Nothing>()
    
    /**
     * 成功状态
     */
    data class Success<out T>(val value: T) : UiState<T>()
    
    /**
     * 错误状态
     */
    data class Error(val exception: Throwable) : UiState<Nothing>()
}
