/*
 * Runs fragment transactions on one container: it stacks fragments with slide animations, removes
 * them, and swaps the container's content. Adding a fragment caps the newest fragment already in
 * the manager at STARTED, and removing one lets the newest remaining fragment return to RESUMED,
 * so the fragment on top is the one allowed to resume. Each method commits its own transaction
 * with commit, so the change runs asynchronously rather than at once.
 */
package app.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

class FragmentNavigator(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
) {
    fun addFragment(
        fragment: Fragment,
        tag: String? = null,
        enterAnim: Int = R.anim.anim_slide_in_right,
        exitAnim: Int = R.anim.anim_slide_out_left,
    ) {
        // setCustomAnimations applies only to operations added after it, so it has to come before
        // add.
        val fragmentTransaction = fragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim)
            .add(containerId, fragment, tag)
        // Caps the topmost fragment at STARTED so it is no longer resumed while the new fragment
        // covers it.
        setFirstFragmentStarted(fragmentTransaction)
        fragmentTransaction.commit()
    }

    fun findFragmentByTag(tag: String) = fragmentManager.findFragmentByTag(tag)

    /** Puts the fragment in the container in place of what it holds (a screen's first fragment). */
    fun replaceFragment(fragment: Fragment, tag: String? = null) {
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).commit()
    }

    fun removeFragment(
        fragment: Fragment,
        enterAnim: Int,
        exitAnim: Int,
    ) {
        val fragmentTransaction = fragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim)
            .remove(fragment)
        // The removed fragment is excluded because it is still in the manager's list until the
        // transaction runs.
        setPreviousFragmentResumed(fragmentTransaction, fragment)
        fragmentTransaction.commit()
    }

    fun removeFragmentByTag(
        tag: String,
        enterAnim: Int = R.anim.anim_slide_in_right,
        exitAnim: Int = R.anim.anim_slide_out_left,
    ) {
        // An unknown tag is ignored, and nothing is committed.
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            removeFragment(fragment, enterAnim, exitAnim)
        }
    }

    fun hideFragment(
        fragment: Fragment,
        tag: String? = null,
        enterAnim: Int = R.anim.anim_slide_in_right,
        exitAnim: Int = R.anim.anim_slide_out_left,
    ) {
        // This is a replace, not a hide: the container's current fragments are removed, and no max
        // lifecycle is set.
        fragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim)
            .replace(containerId, fragment, tag)
            .commit()
    }

    private fun setFirstFragmentStarted(transaction: FragmentTransaction) {
        // The new fragment's add has not run yet, so this picks the fragment that was on top; for
        // example, with [A], adding B caps A. An empty manager caps nothing.
        fragmentManager.fragments.lastOrNull()?.let { firstFragment ->
            transaction.setMaxLifecycle(firstFragment, Lifecycle.State.STARTED)
        }
    }

    private fun setPreviousFragmentResumed(transaction: FragmentTransaction, removedFragment: Fragment) {
        // For example, with [A, B], removing B lets A become RESUMED; with only [B], nothing
        // changes.
        fragmentManager.fragments
            .lastOrNull { it != removedFragment }
            ?.let { previousFragment ->
                transaction.setMaxLifecycle(previousFragment, Lifecycle.State.RESUMED)
            }
    }
}
