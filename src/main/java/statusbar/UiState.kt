package statusbar

/**
 * 统一 UI 数据状态
 */
sealed class UiState {
    
    /**
     * 加载中状态
     */
    data object Loading : UiState()
    
    /**
     * 空状态
     */
    data object Empty : UiState()
    
    /**
     * 成功状态
     */
    data class Success(val value: Any?) : UiState()
    
    /**
     * 错误状态
     */
    data class Error(val exception: Throwable) : UiState()
}
