/*
 * Plugs a View and a padding flag into ViewSizeProvider; sources with an equal view and the same
 * flag are equal and hash alike.
 */
package app.size

import android.view.View

class ViewSizeSource(
    override val view: View,
    override val usePadding: Boolean,
) : ViewSizeProvider {

    override fun equals(other: Any?): Boolean =
        (this === other) || (other is ViewSizeSource && view == other.view && usePadding == other.usePadding)

    override fun hashCode(): Int {
        return view.hashCode() * 31 + usePadding.hashCode()
    }
}
