/*
 * WebViewHost here is another name for app.webhost.WebViewHost2.
 */
package host

typealias WebViewHost = app.webhost.WebViewHost2
