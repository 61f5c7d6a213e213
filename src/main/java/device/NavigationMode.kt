package device

/** Values of the system setting "navigation_mode". */
internal enum class NavigationMode(private val mode: String) {
    GESTURE("2");

    fun value(): String = mode
}
