package app.viewmodel2

import app.webfragment.BaseFragmentHilt

/** The home host's Hilt base: the fragment component injects MainFragment's fields. */
abstract class BaseScreenFragment : BaseFragmentHilt() {
    override fun inject() {
        (generatedComponent() as ViewModelServiceInjector).inject(this as MainFragment)
    }
}
