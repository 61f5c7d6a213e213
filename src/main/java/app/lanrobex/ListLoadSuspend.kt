/*
 * Fills the tabs from a list only while the adapter is empty, so later lists are ignored; titles
 * are the urls, with null ones becoming empty.
 */
package app.lanrobex

import effect.DortaLorHomeTabItem as HomeTabItem

class ListLoadSuspend(
    private val owner: DortaLorHomeTabFragment,
) : suspend (List<HomeTabItem>) -> Unit {
    override suspend fun invoke(p1: List<HomeTabItem>) {
        if (owner.adapter.items().isNotEmpty()) return
        owner.updateTabItems(p1)
        owner.updateTabTitles(p1.map { it.url ?: "" })
    }
}
