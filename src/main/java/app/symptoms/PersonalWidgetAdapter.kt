/*
 * Supplies ViewPager2 with one page per fragment kind, taken from a list that createFragment keeps
 * in step with the instances it hands out, so getFragmentAt returns the live page rather than the
 * one built at construction.
 */
package app.symptoms

class PersonalWidgetAdapter(fragmentActivity: androidx.fragment.app.FragmentActivity) : androidx.viewpager2.adapter.FragmentStateAdapter(fragmentActivity) {

    /**
     * createFragment hands out a fresh instance of the kind at each position, so list order sets page order:
     * period, symptoms, birth control.
     */
    private var fragments = ArrayList<androidx.fragment.app.Fragment>().also {
        it.add(PeriodFragment.newInstance())
        it.add(SymptomsFragment.newInstance())
        it.add(BirthControlFragment.newInstance())
    }

    /**
     * The position must be a valid index, or removeAt throws; notifyItemRemoved tells the pager to
     * drop that page, and containsItem then no longer matches its id.
     */
    fun removeItem(position: Int) {
        fragments.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * Ids come from the class name, so a kind keeps its id after earlier pages are removed; two
     * fragments of one class would share an id.
     */
    override fun getItemId(position: Int): Long = fragments[position].javaClass.name.hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean =
        fragments.any { it.javaClass.name.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): androidx.fragment.app.Fragment = when (fragments[position]) {
        is PeriodFragment -> PeriodFragment.newInstance()
        is SymptomsFragment -> SymptomsFragment.newInstance()
        else -> BirthControlFragment.newInstance()
    }.also { fragments[position] = it }

    fun getFragmentAt(position: Int): androidx.fragment.app.Fragment? =
        if (fragments.lastIndex < position || position < 0) null else fragments[position]
}
