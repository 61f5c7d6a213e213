/*
 * Holds one process-wide in-memory set of tab ids that can be replaced whole, trimmed by id, or
 * read as a list copy.
 */
package app.jaldero

object TabIdStore {
    private val tabIds = mutableSetOf<String>()

    fun setTabIds(tabIdList: List<String>) {
        tabIds.clear()
        tabIds.addAll(tabIdList)
    }

    fun removeTabId(tabId: String) {
        tabIds.remove(tabId)
    }

    fun getTabIds(): List<String> {
        return tabIds.toList()
    }
}
