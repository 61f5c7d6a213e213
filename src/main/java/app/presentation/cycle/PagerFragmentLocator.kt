/*
 * Finds the fragments a ViewPager2 hosts by matching tags in the child FragmentManager. bind must
 * run before any lookup; until then every lookup returns null. Only fragments the manager
 * currently holds can be found.
 */
package app.presentation.cycle

import app.webhost.getWebView
import webhost.WebViewHost2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.ralrivan.presentation.webview.OYWebView

class PagerFragmentLocator {
    private var viewPager: ViewPager2? = null

    private var childFragmentManager: FragmentManager? = null

    /**
     * Falls back to -1 while unbound, and that matches no tag.
     */
    private val currentItemIndex: Int
        get() = viewPager?.currentItem ?: -1

    fun findWebFragment(): WebViewHost2? {
        return currentFragment() as? WebViewHost2
    }

    fun currentFragment(): Fragment? {
        return findFragmentByPosition(currentItemIndex)
    }

    // ViewPager2's FragmentStateAdapter tags its fragments as "f" + item id
    fun findFragmentByPosition(position: Int): Fragment? {
        return childFragmentManager?.fragments?.firstOrNull { fragment ->
            fragment.tag == "f$position"
        }
    }

    /**
     * Returns null when no fragment holds that tag or the fragment is not a WebViewHost2.
     */
    fun webViewAt(position: Int): OYWebView? =
        (findFragmentByPosition(position) as? WebViewHost2)?.getWebView()

    fun bind(viewPager: ViewPager2, childFragmentManager: FragmentManager) {
        this.viewPager = viewPager
        this.childFragmentManager = childFragmentManager
    }
}
