package app.telrilor.ui

import list.ListEntry as TelriLorItem
import com.ralrivan.feature.telrilor.domain.model.TelriLorListItem
import binding.TelriLorListItemBinding
import image2.ImageTransformation
import image2.loadIntoView as loadImage
import com.ralrivan.R.drawable as DrawableResources

class TelriLorViewHolder(
    private val binding: TelriLorListItemBinding,
    private val clickListener: ItemClickListener
) : TelriLorViewHolderBase(binding.root) {

    override fun bind(item: TelriLorItem?) {
        // The cast throws unless the item is an TelriLorListItem. A null item passes through.
        bindItem(item as TelriLorListItem?)
    }

    fun bindItem(item: TelriLorListItem?) {
        // A null item returns before any view or listener is touched.
        item ?: return

        binding.setModel(item)

        // Load the image cropped to a circle, using one drawable as placeholder and error image
        binding.itemImage.loadImage(item.imageUrl, null) {
            crossfade(true)
            val placeholderRes = DrawableResources.placehold
            placeholder(placeholderRes)
            error(placeholderRes)
            transformations(listOf(ImageTransformation.CIRCLE_CROP))
        }

        binding.rootLayout.setOnClickListener {
            clickListener.onItemSelected(item)
        }

        // Applies binding.item now rather than on the next frame, so the row has its data before
        // layout.
        binding.executePendingBindings()
    }
}
