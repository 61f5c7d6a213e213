package app.norderia

/** The plan-shop bridge's name for the screen's view model. */
typealias NorderiaHandler = webstack.FinishRequestable

fun NorderiaHandler.handle() = onFinishRequested()
