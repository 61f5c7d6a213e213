package error.screen

/**
 * Data class to hold error screen content.
 */
data class ErrorScreenData(
    /**
     * Error illustration image resource ID.
     */
    val imageRes: Int,
    /**
     * Error screen title text.
     */
    val title: String,
    /**
     * Error screen message text.
     */
    val message: String,
    /**
     * Retry button text.
     */
    val retryButtonText: String,
    /**
     * Callback invoked when retry button is clicked.
     */
    val onRetry: () -> Unit
)
