/*
 * Shows the tab bar fragment as the starting screen by replacing whatever the fragmentStart
 * container holds.
 */
package app.common

import androidx.fragment.app.FragmentManager

import app.jaldero.TabBarFragment

class FragmentLauncher(private val fragmentManager: FragmentManager){

    fun showDefaultFragment() {
        val transaction = fragmentManager.beginTransaction()
        // The tag is the class's simple name, so the fragment can later be found by that name.
        transaction.replace(R.id.fragmentStart, TabBarFragment.newInstance(), TabBarFragment::class.java.simpleName)
        transaction.commit()
    }
}
