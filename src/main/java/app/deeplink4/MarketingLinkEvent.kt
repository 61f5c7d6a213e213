/*
 * Immutable record of one incoming link; the parsers here leave the page title and load time at
 * their defaults.
 */
package app.deeplink4

data class MarketingLinkEvent(
    val originalLink: String = "",
    val destLink: String = "",
    val linkType: String = "",
    val destPageTitle : String = "",
    val pageLoadStartTime: Long = 0L,
    val destUtmParams: Map<String, String> = emptyMap(),
    val originalUtmParams: Map<String, String> = emptyMap()
)
