package i9

/** What answers the page's location settings request (a PermissionBridge). */
typealias WebViewListener = app.permission.PermissionHandler
