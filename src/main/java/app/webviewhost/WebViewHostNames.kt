/*
 * Gives app.webhost.WebViewHost2 a second name in this package.
 */
package app.webviewhost

typealias WebViewHost2 = app.webhost.WebViewHost2
