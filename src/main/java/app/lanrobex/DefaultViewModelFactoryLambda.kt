package app.lanrobex

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DefaultViewModelFactoryLambda(
    private val fragment: androidx.fragment.app.Fragment,
    private val owner: Lazy<androidx.lifecycle.ViewModelStoreOwner>,
) : Lambda<androidx.lifecycle.ViewModelProvider.Factory>(0), Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override operator fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        val storeOwner = owner.value
        val hasExtras = storeOwner as? androidx.lifecycle.HasDefaultViewModelProviderFactory
        // Prefer the owner's default factory, and fall back to the fragment's own when the owner
        // is not a HasDefaultViewModelProviderFactory or yields none.
        return hasExtras?.getDefaultViewModelProviderFactory()
            ?: fragment.getDefaultViewModelProviderFactory()
    }
}
