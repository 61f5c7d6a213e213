package app.lanrobex

import androidx.fragment.app.a0_2
import core.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DefaultViewModelFactoryLambda(
    private val fragment: androidx.fragment.app.q_2,
    private val owner: Lazy<androidx.lifecycle.i0_2>,
) : Lambda<androidx.lifecycle.g0_2.c_2>(0), Function0<androidx.lifecycle.g0_2.c_2> {
    override operator fun invoke(): androidx.lifecycle.g0_2.c_2 {
        val storeOwner = a0_2.a(owner)
        val hasExtras = storeOwner as? androidx.lifecycle.l_2
        // Prefer the owner's default factory, and fall back to the fragment's own when the owner
        // is not an l_2 or yields none.
        return hasExtras?.getDefaultViewModelProviderFactory()
            ?: fragment.getDefaultViewModelProviderFactory()
    }
}
