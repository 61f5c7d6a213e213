/*
 * Lets app.webscreen code name the webview host toolbar and screen-host types.
 */
package app.webscreen

typealias ToolbarImageProvider = app.webview.host.ToolbarImageProvider
typealias WebScreenHost = app.webview.host.WebScreenHost
