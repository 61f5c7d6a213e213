package shortformweb

/** The live short-form screen's view model, as its page's finish call reaches it. */
interface ShortFormWebListener {
    fun emitFinishEvent()
}
