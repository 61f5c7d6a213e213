/*
 * A plain holder that pairs an untyped item list with an Int position.
 */
package app.notification.event

class ItemListPage(
    val items: List<Any>,
    val position: Int
)
