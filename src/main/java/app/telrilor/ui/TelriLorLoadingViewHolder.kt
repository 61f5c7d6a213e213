package app.telrilor.ui

import binding.TelriLorHeaderBinding
import list.ListEntry

/** The row shown below the list while the next page loads; it shows no data. */
class TelriLorLoadingViewHolder(binding: TelriLorHeaderBinding) : TelriLorViewHolderBase(binding.root) {
    override fun bind(item: ListEntry?) {
    }
}
