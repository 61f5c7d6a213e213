/*
 * Supplies a fixed three-page tutorial to a RecyclerView-backed pager. The page list is filled
 * once at construction and never changes afterwards. Each page view is inflated from the header
 * panel layout, and binding hands the item at the given position to GuideViewHolder.bind.
 */
package app.scanner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.HeaderPanelBinding

class GuideAdapter :
    RecyclerView.Adapter<GuideViewHolder>() {

    /**
     * Filled only in init, so getItemCount always reports 3 pages.
     */
    private val items = ArrayList<GuideItem>()

    init {
        items.add(GuideItem(1, R.drawable.tutorial_step_1_img, R.string.scanner_guide_step_1_title, R.string.scanner_guide_step_1_desc))
        items.add(GuideItem(2, R.drawable.tutorial_step_2_img, R.string.scanner_guide_step_2_title, R.string.scanner_guide_step_2_desc))
        items.add(GuideItem(3, R.drawable.tutorial_step_3_img, R.string.scanner_guide_step_3_title, R.string.scanner_guide_step_3_desc))
    }

    fun bindItem(holder: GuideViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GuideViewHolder {
        // attachToParent is false because RecyclerView adds the page view to its parent itself.
        val binding = HeaderPanelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GuideViewHolder(binding.root)
    }

    override fun onBindViewHolder(
        holder: GuideViewHolder,
        position: Int
    ) {
        bindItem(holder, position)
    }

    override fun getItemCount() = items.size
}
