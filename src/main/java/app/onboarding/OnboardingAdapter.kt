/*
 * Each position shows one drawable from the fixed image array, and the page count follows that
 * array, so adding an image adds a page. Only the last page gets a tap listener, and that listener
 * reads clickAction at tap time, so an action set after binding still runs.
 */
package app.onboarding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralrivan.R

/**
 * The service guide's pages (ViewPager2): one image each. A tap on the last page runs the click
 * action (the guide is done).
 */
class OnboardingAdapter(private val activity: Activity) : RecyclerView.Adapter<OnboardingAdapter.PageHolder>() {
    private val pages = intArrayOf(R.drawable.about_app_01, R.drawable.about_app_02, R.drawable.about_app_03)
    private var clickAction: (() -> Unit)? = null

    fun setClickAction(action: () -> Unit) {
        clickAction = action
    }

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(activity).inflate(R.layout.view_service_guide, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.image.setImageResource(pages[position])
        // Other positions get a null listener because holders are recycled; otherwise a holder
        // that once showed the last page would keep its listener on an earlier page.
        holder.itemView.setOnClickListener(
            if (position == pages.lastIndex) View.OnClickListener { clickAction?.invoke() } else null
        )
    }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Throws as soon as a holder is created if view_service_guide has no iv_image view.
         */
        val image: ImageView = view.findViewById<ImageView>(R.id.iv_image)!!
    }
}
