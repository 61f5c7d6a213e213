/*
 * Makes the webhost error presenter holder reachable from app.webview.host.
 */
package app.webview.host

typealias NavigatorHost = app.webhost.NavigatorHost
