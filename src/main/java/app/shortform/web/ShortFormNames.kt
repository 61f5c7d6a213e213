package app.shortform.web

/** The live short-form bridge's name for the screen's view model. */
typealias LocationEvent = shortformweb.ShortFormWebListener

fun LocationEvent.onFinishScreen() = emitFinishEvent()
