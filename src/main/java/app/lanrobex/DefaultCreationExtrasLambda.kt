package app.lanrobex

import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DefaultCreationExtrasLambda(
    private val ownerProducer: Function0<CreationExtras?>?,
    private val owner: Lazy<androidx.lifecycle.ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        val invoke =
            ownerProducer?.invoke()
        // The producer's extras win when non-null; otherwise the owner's default extras are used,
        // or empty extras when the owner is not a HasDefaultViewModelProviderFactory.
        return invoke ?: run {
            val storeOwner = owner.value
            val hasExtras = storeOwner as? androidx.lifecycle.HasDefaultViewModelProviderFactory
            hasExtras?.getDefaultViewModelCreationExtras() ?: CreationExtras.EmptyCreationExtras
        }
    }
}
