package app.lanrobex

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * DortaLor personalized home page adapter.
 * Manages URL-based fragment creation and tab navigation.
 */
class DortaLorPagerAdapter(
    private val parentFragment: Fragment
) : FragmentStateAdapter(parentFragment) {
    
    private val tabUrls = mutableListOf<String>()

    /**
     * Returns a copy, so callers cannot change the backing list.
     */
    fun getTabUrls(): List<String> = tabUrls.toList()

    /**
     * Updates the tab URLs and refreshes the adapter.
     * @param newList List of URLs for each tab
     */
    fun setTabUrls(newList: List<String>) {
        tabUrls.clear()
        tabUrls.addAll(newList)
        // Item ids default to positions, so fragments already created at unchanged positions are
        // kept even if their URL changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tabUrls.size
    }

    override fun createFragment(position: Int): Fragment {

        // A missing tab parameter gives null and falls through to WebViewFragment. Only these two
        // spellings select ItemWebViewFragment.
        val segments = Uri.parse(tabUrls[position]).getQueryParameter("tab")

        // tab 쿼리 파라미터에 따라 프래그먼트 선택
        return when (segments) {
            "main",
            "MAIN" -> ItemWebViewFragment.newInstance(tabUrls[position])
            else -> WebViewFragment.newInstance(tabUrls[position])
        }
    }

    /**
     * Finds a fragment at the specified position.
     * Uses the ViewPager2's tag convention (f{position}).
     * 
     * @param position The tab position
     * @return The fragment at the position, or null if not found
     */
    fun findFragmentByPosition(position: Int): Fragment? {
        // This relies on FragmentStateAdapter tagging fragments "f" plus the item id, which equals
        // the position here. It returns null for pages not yet created.
        return parentFragment.childFragmentManager.fragments
            .find { it.tag == "f$position" }
    }
}
