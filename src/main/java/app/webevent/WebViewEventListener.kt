/*
 * Gives app.webevent code the webhost page event listener under the same name.
 */
package app.webevent

typealias WebViewEventListener = app.webhost.WebViewEventListener
