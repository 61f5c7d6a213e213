package app.webscreen.tertiary

/** Screen wiring 3. */
typealias WebScreen3 = app.webview3.WebScreen
