/*
 * Chooses which WebScreenHost drives a new WebViewController from the type code t. Codes 1, 2 and
 * 3 map to the three numbered screens, and any other value falls back to WebScreenController. Both
 * entry points return null when there is no AppCompatActivity. The fragment variant forwards its
 * host activity to the activity variant.
 */
package app.webview

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.webscreen.ToolbarImageProvider
import app.webscreen.primary.WebScreen
import app.webscreen.secondary.WebScreen2
import webview.screen.WebScreenController
import app.webscreen.tertiary.WebScreen3

object WebViewControllerFactory {

    fun Activity.create(initGroup: ToolbarImageProvider, t: Int): WebViewController? {
        val activity = this
        if (activity !is AppCompatActivity) return null

        return when (t) {
            1 -> WebViewController(activity, initGroup, WebScreen(activity, initGroup))
            2 -> WebViewController(activity, initGroup, WebScreen2(activity, initGroup))
            3 -> WebViewController(activity, initGroup, WebScreen3(activity, initGroup))
            else -> WebViewController(activity, initGroup, WebScreenController(activity, initGroup))
        }
    }

    fun Fragment.createForFragment(initGroup: ToolbarImageProvider, t: Int): WebViewController? {
        val activity = this.activity

        if (activity !is AppCompatActivity) return null

        return activity.create(initGroup, t)
    }
}
