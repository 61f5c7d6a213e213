package app.shortform

/** The short-form detail screen's view model, as its page's finish call reaches it. */
interface ShutterShortFormDetailHandler {
    /** Emits the screen's Finish event. */
    fun emitInitialEvent()
}

fun ShutterShortFormDetailHandler.finish() = emitInitialEvent()
