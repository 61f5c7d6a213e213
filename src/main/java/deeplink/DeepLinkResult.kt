/*
 * DeepLinkResult here is another name for app.deeplink.DeepLinkResult2.
 */
package deeplink

typealias DeepLinkResult = app.deeplink.DeepLinkResult2
