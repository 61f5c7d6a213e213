/*
 * Sends every contains check on map entries to the abstract matchesEntry hook; remove simply
 * defers to the superclass.
 */
package app.collections

import kotlin.collections.j_2

abstract class EntrySetBase : j_2<Map.Entry<*, *>>() {
    final override fun contains(element: Map.Entry<*, *>): Boolean
            = matchesEntry(element)

    abstract fun matchesEntry(entry: Map.Entry<Any?, *>): Boolean

    override fun remove(element: Map.Entry<*, *>): Boolean

            = super.remove(element)

}
