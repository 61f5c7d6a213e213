package telrilor.list

/** What the inbox's error panel can ask of the screen (its retry button, bound in TelriLorErrorBinding). */
interface TelriLorActions {
    fun onRefresh()

    /** The error panel's retry button. */
    fun retry() = onRefresh()
}
