/*
 * Exposes a saved-state registry API whose calls all forward to one shared impl object, and also
 * schedules classes to run at the next recreation.
 */
package savedstate

import android.os.Bundle

class SavedStateRegistry(private val impl: g3.b_2) {
    fun consumeRestoredStateForKey(key: String): Bundle? = impl.c(key)

    fun getSavedStateProvider(key: String): SavedStateProvider? =
        impl.d(key)

    fun interface SavedStateProvider {
        fun saveState(): Bundle?
    }

    fun registerSavedStateProvider(
        key: String, provider: SavedStateProvider
    ) = impl.j(key, provider)

    fun unregisterSavedStateProvider(key: String) = impl.k(key)

    /**
     * Fails with IllegalStateException unless impl.e() is true. The recreator is made once and
     * reused. A class without a no-argument constructor is rejected with IllegalArgumentException
     * before its name is recorded.
     */
    fun runAtNextRecreation(clazz: Class<*>) {
        check(impl.e()) { "Can not perform this action after onSaveInstanceState" }
        if (recreator == null) {
            recreator = f3.b_2.b_3(this)
        }
        try {
            clazz.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw IllegalArgumentException(
                "Class " + clazz.getSimpleName() + " must have "
                        + "default constructor in order to be automatically recreated", e
            )
        }
        recreator?.b(clazz.getName())
    }

    private var recreator: f3.b_2.b_3? = null

    fun interface AutoRecreated {
        fun onRecreated(owner: f3.i_2?)
    }
}
