/*
 * Shows a mixed list of alarm box entries and loading rows, which ListAdapter diffs whenever a new
 * list is submitted. getItemViewType maps each entry's class to a private type constant, and
 * onCreateViewHolder builds the matching holder for that constant. onBindViewHolder then hands the
 * entry to the holder's bind. The DiffUtil callback decides which rows are kept, moved or rebound.
 */
package telrilor.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import binding.TelriLorHeaderBinding
import binding.TelriLorListItemBinding
import app.telrilor.ui.TelriLorLoadingViewHolder
import app.telrilor.ui.TelriLorViewHolder
import app.telrilor.ui.TelriLorViewHolderBase
import app.telrilor.ui.ItemClickListener
import com.ralrivan.R
import list.ListEntry as ListItem
import com.ralrivan.feature.telrilor.domain.model.TelriLorListItem
import com.ralrivan.feature.telrilor.domain.model.TelriLorListLoading

class TelriLorListAdapter(private val clickListener: ItemClickListener) :
    ListAdapter<ListItem, TelriLorViewHolderBase>(
        object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return isSameId(oldItem, newItem)
            }

            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return isSameContent(oldItem, newItem)
            }

            /**
             * Only isClicked, date and alarmSequence are compared, so a change to any other field
             * of a TelriLorListItem does not rebind its row. Two loading rows always count as
             * equal, and any other pair, including mixed types, counts as changed.
             */
            private fun isSameContent(oldItem: ListItem, newItem: ListItem): Boolean = when {
                oldItem is TelriLorListItem
                        && newItem is TelriLorListItem -> (oldItem.isClicked == newItem.isClicked) && oldItem.date == newItem.date && oldItem.alarmSequence == newItem.alarmSequence
                oldItem is TelriLorListLoading && newItem is TelriLorListLoading -> true
                else -> false
            }

            /**
             * Alarm entries are the same row when their uniqueId matches, even if other fields
             * differ. Every other entry falls back to equals.
             */
            private fun isSameId(oldItem: ListItem, newItem: ListItem) = when {
                oldItem is TelriLorListItem && newItem is TelriLorListItem -> oldItem.uniqueId == newItem.uniqueId
                else -> oldItem == newItem
            }
        }
    ) {

    private class EmptyViewHolder(view: View) : TelriLorViewHolderBase(view) {
        override fun bind(item: ListItem?) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TelriLorViewHolderBase {
        return when (viewType) {
            // The cast holds only while BindingIds.ALARM_BOX_LIST_ITEM inflates the
            // TelriLorListItemBinding layout. Any other layout throws ClassCastException here.
            ALARM_BOX -> DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_alarm_box_list_content,
                parent,
                false
            ).let { binding ->
                TelriLorViewHolder(binding as TelriLorListItemBinding, clickListener)
            }
            // Loading rows are inflated from the header binding layout.
            LOADING -> TelriLorHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                TelriLorLoadingViewHolder(binding)
            }
            else -> EmptyViewHolder(View(parent.context))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is TelriLorListItem -> ALARM_BOX
            is TelriLorListLoading -> LOADING
            else -> UNDEFINED
        }
    }

    override fun onBindViewHolder(holder: TelriLorViewHolderBase, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        /**
         * The values only need to be distinct, but getItemViewType and onCreateViewHolder must
         * agree on them.
         */
        private const val ALARM_BOX = 0
        private const val LOADING = 1
        private const val UNDEFINED = -1
    }
}
