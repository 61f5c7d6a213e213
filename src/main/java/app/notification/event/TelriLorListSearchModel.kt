/*
 * A data class whose linkType defaults to "all" and pageNo to 0.
 */
package app.notification.event

data class TelriLorListSearchModel(
    val linkType: String = "all",
    val pageNo: Int = 0
) {
    companion object
}
