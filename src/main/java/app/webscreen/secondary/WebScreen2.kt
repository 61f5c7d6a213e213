package app.webscreen.secondary

/** Screen wiring 2 (the home page's, layout mode 2). */
typealias WebScreen2 = app.webview4.WebScreen
