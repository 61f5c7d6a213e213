/*
 * Maps a text label to a status bar theme, returning LIGHT for any unknown label.
 */
package statusbar

/**
 * 状态栏样式主题
 */
enum class StatusBarTheme(val label: String) {
    LIGHT("light"),
    DARK("dark");
    
    companion object {
        fun fromLabel(value: String): StatusBarTheme {
            return StatusBarTheme.entries.find { it.label == value } ?: LIGHT
        }
    }
}
