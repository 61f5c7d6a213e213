/*
 * Gives this package the toolbar image provider of app.webview.host under the same name.
 */
package webview.host

typealias ToolbarImageProvider = app.webview.host.ToolbarImageProvider
