/*
 * Writes one GuideItem into a page view: the step number as text, then the illustration, title and
 * description resources, each looked up by id and skipped if absent.
 */
package app.scanner

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R

class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: GuideItem) {
        itemView.findViewById<TextView>(R.id.tvStep)?.text = item.step.toString()
        itemView.findViewById<ImageView>(R.id.ivIllustration)?.setImageResource(item.imageRes)
        itemView.findViewById<TextView>(R.id.tvTitle)?.setText(item.title)
        itemView.findViewById<TextView>(R.id.tvDescription)?.setText(item.desc)
    }
}
