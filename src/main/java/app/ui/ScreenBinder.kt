/*
 * Declares bind for an activity and an image pair binding; its body is empty.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import app.databinding.ImagePairBinding

class ScreenBinder {
    fun bind(activity: FragmentActivity, binding: ImagePairBinding) {
    }
}
