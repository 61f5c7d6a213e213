/*
 * Stores an owner as a view tag and finds the nearest one by walking up the view hierarchy.
 */
package savedstate

import android.view.View
import android.view.ViewParent

object ViewTreeOwner {

    @JvmStatic
    fun setOwner(view: View, owner: f3.i_2?) {
        view.setTag(f3.a_2.a, owner)
    }

    @JvmStatic
    fun findOwner(view: View): f3.i_2? {
        var currentView: View? = view
        while (currentView != null) {
            var owner: f3.i_2? = currentView.getTag(f3.a_2.a) as? f3.i_2
            if (owner != null) {
                return owner
            }
            val parent: ViewParent? = g2.b_2.a(currentView)
            // The walk ends with null at the first parent that is not a View.
            currentView = if (parent is View) parent else null
        }
        return null
    }
}
