/*
 * Value holder pairing the open and close live URL string lists.
 */
package app.config2

data class DefaultLiveUrlData(
    val openLiveUrlList: List<String>,
    val closeLiveUrlList: List<String>
)
