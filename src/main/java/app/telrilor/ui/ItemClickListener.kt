/*
 * Forwards each selected list entry to the wrapped lambda unchanged.
 */
package app.telrilor.ui

import list.ListEntry as TelriLorItem

class ItemClickListener(
    private val listener: (TelriLorItem) -> Unit
) {
    fun onItemSelected(item: TelriLorItem) {
        listener(item)
    }
}
