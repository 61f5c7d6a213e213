/*
 * Makes the webhost host and page event listener types reachable from app.webview.
 */
package app.webview

typealias WebViewHost2 = app.webhost.WebViewHost2
typealias WebViewEventListener = app.webhost.WebViewEventListener
