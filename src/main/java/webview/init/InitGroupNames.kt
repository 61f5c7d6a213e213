/*
 * Local names for the toolbar image provider and the navigator host types.
 */
package webview.init

typealias ToolbarImageProvider = app.webview.host.ToolbarImageProvider
typealias NavigatorHost = app.webhost.NavigatorHost
