/*
 * View holder whose bind ignores its item, leaving the layout as inflated.
 */
package app.telrilor.ui

import list.ListEntry as TelriLorItem
import binding.TelriLorHeaderBinding

class EmptyViewHolder(
    private val binding: TelriLorHeaderBinding
) : TelriLorViewHolderBase(binding.root) {

    override fun bind(item: TelriLorItem?) {

    }
}
