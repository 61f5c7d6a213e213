/*
 * Injection base: hands the fragment, as a DortaLorFragment, to the component.
 */
package app.dortalor

import app.symptoms.HiltFragmentBase

/** DortaLorFragment's Hilt base. */
abstract class LocationEvent : HiltFragmentBase() {
    override fun inject(component: Any) = (component as DortalorServiceInjector).injectDortaLorFragment(this as DortaLorFragment)
}
