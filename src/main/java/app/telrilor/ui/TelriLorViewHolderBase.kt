/*
 * Common base whose subclasses bind a possibly null entry; holds view.rootView as itemView.
 */
package app.telrilor.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import list.ListEntry as TelriLorItem

abstract class TelriLorViewHolderBase(view: View) : RecyclerView.ViewHolder(view.rootView) {
    abstract fun bind(item: TelriLorItem?)
}
