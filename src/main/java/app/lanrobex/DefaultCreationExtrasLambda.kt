package app.lanrobex

import androidx.fragment.app.a0_2
import core.Lazy
import viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DefaultCreationExtrasLambda(
    private val ownerProducer: Function0<CreationExtras?>?,
    private val owner: Lazy<androidx.lifecycle.i0_2>,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        val invoke =
            ownerProducer?.invoke()
        // The producer's extras win when non-null; otherwise the owner's default extras are used,
        // or empty extras when the owner is not an l_2.
        return invoke ?: run {
            val storeOwner = a0_2.a(owner)
            val hasExtras = storeOwner as? androidx.lifecycle.l_2
            hasExtras?.getDefaultViewModelCreationExtras() ?: CreationExtras.EmptyCreationExtras
        }
    }
}
