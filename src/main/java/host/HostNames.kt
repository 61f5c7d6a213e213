/*
 * Local names for app.webhost's host types; WebViewHost2 keeps its own name.
 */
package host

typealias WebViewHost2 = app.webhost.WebViewHost2
typealias NavigatorHost = app.webhost.NavigatorHost
