package app.webscreen.primary

/** Screen wiring 1. */
typealias WebScreen = app.webscreen.WebScreen
