package statusbar

/**
 * 状态栏模式定义。
 */
sealed class StatusBarMode {
    /**
     * 处理状态栏区域
     */
    data object HandleStatusBar : StatusBarMode()
    /**
     * 全屏模式
     */
    data object FullScreen : StatusBarMode()
}
