package app.symptoms

class PersonalWidgetAdapter(fragmentActivity: androidx.fragment.app.FragmentActivity) : androidx.viewpager2.adapter.FragmentStateAdapter(fragmentActivity) {

    /**
     * The same three instances are handed out by createFragment, so list order sets page order:
     * period, symptoms, birth control.
     */
    private var fragments = ArrayList<androidx.fragment.app.Fragment>().also {
        it.add(PeriodFragment.newInstance())
        it.add(SymptomsFragment.newInstance())
        it.add(BirthControlFragment.newInstance())
    }

    fun removeItem(position: Int) {
        fragments.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): androidx.fragment.app.Fragment = fragments[position]

    /**
     * Out-of-range positions return null instead of throwing.
     */
    fun getFragmentAt(position: Int): androidx.fragment.app.Fragment? =
        if (fragments.lastIndex < position || position < 0) null else fragments[position]
}
