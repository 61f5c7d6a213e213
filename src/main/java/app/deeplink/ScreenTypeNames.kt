/*
 * Extension aliases on ScreenType: fromHost forwards to fromString, and getPath returns path.
 */
package app.deeplink

fun ScreenType.Companion.fromHost(host: String): ScreenType? = fromString(host)

fun ScreenType.getPath(): String = path
