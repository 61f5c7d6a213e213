/*
 * Local names for the host types of app.webhost; WebViewHost and WebViewHost2 are the same type.
 */
package webhost

typealias WebViewHost = app.webhost.WebViewHost2
typealias WebViewHost2 = app.webhost.WebViewHost2
typealias WebViewEventListener = app.webhost.WebViewEventListener
typealias NavigatorHost = app.webhost.NavigatorHost
