package statusbar

/**
 * 状态栏样式模型
 */
data class StatusBarStyle(
    val color: Int,
    val theme: StatusBarTheme,
)
