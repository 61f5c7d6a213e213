package N9

typealias ToolbarImageProvider = app.webview.host.ToolbarImageProvider

/** The init group as the page callbacks' receiver. */
typealias WebViewHost = app.webview.host.ToolbarImageProvider
