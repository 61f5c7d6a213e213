/*
 * Builds a SavedStateRegistry and drives it, sending restore, save and attach to the same impl
 * object that the registry wraps. The constructor is private, so instances come only from create.
 */
package savedstate

import android.os.Bundle

class SavedStateRegistryController private constructor(private val impl: g3.b_2) {
    private val savedStateRegistry: SavedStateRegistry =
        SavedStateRegistry(impl)

    fun getSavedStateRegistry(): SavedStateRegistry =
        savedStateRegistry

    fun performRestore(savedState: Bundle?) = impl.h(savedState)

    fun performSave(outBundle: Bundle) = impl.i(outBundle)

    fun performAttach() = impl.f()

    companion object {
        /**
         * Creates `SavedStateRegistryController`.
         *
         * @param owner the owner of the registry
         * @return a new instance of `SavedStateRegistryController`
         */
        @JvmStatic
        fun create(owner: f3.i_2): SavedStateRegistryController {
            // The lambda passed to impl, when run, adds an observer built from the same owner to
            // that owner's lifecycle.
            val impl = g3.b_2(owner) {
                owner.lifecycle.addObserver(f3.b_2(owner))
            }
            return SavedStateRegistryController(impl)
        }
    }
}
