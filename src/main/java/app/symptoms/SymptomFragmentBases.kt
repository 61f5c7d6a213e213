/*
 * Gives the two symptom fragments Hilt field injection. The shared base wraps the host context so
 * it can reach the fragment component, injects once on first attach by handing that component to
 * the subclass's inject, and routes the context, the layout inflater and the view-model factory
 * through Hilt. Each subclass casts the component to SymptomsServiceInjector and itself to its
 * concrete fragment, so a subclass of the wrong fragment type throws ClassCastException when it
 * attaches.
 */
package app.symptoms

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The Hilt plumbing of a fragment (what Hilt generates as Hilt_X): injected once, when first
 * attached, through the fragment component.
 */
abstract class HiltFragmentBase : Fragment(), GeneratedComponentManagerHolder {
    /**
     * Built once from the host context, then reused, so every getContext call returns the same
     * wrapper.
     */
    private var contextWrapper: ContextWrapper? = null
    private var disableGetContext = false
    private val manager by lazy { FragmentComponentManager(this) }
    /**
     * Set before inject runs, so a later onAttach on the same instance skips injection.
     */
    private var injected = false

    private fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // When true, getContext keeps returning the wrapper after super.getContext() has
            // become null.
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The wrapper is built before injection, so getContext already returns it while fields are
        // injected.
        initContextWrapper()
        if (!injected) {
            injected = true
            inject(generatedComponent())
        }
    }

    /** Injects this fragment's fields from [component], the fragment component. */
    protected abstract fun inject(component: Any)

    override fun getContext(): Context? {
        // While detached this gives null, unless the context fix is disabled.
        if (super.getContext() == null && !disableGetContext) return null
        initContextWrapper()
        return contextWrapper
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The clone's context is a component wrapper, so views this fragment inflates can reach
        // its Hilt component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun componentManager(): FragmentComponentManager = manager

    override fun generatedComponent(): Any = manager.generatedComponent()
}

/** PeriodFragment's Hilt base. */
abstract class BasePeriodFragment : HiltFragmentBase() {
    /**
     * The component must implement SymptomsServiceInjector, and this must be a PeriodFragment.
     */
    override fun inject(component: Any) = (component as SymptomsServiceInjector).injectPeriodFragment(this as PeriodFragment)
}

/** SymptomsFragment's Hilt base. */
abstract class BaseSymptomsFragment : HiltFragmentBase() {
    override fun inject(component: Any) = (component as SymptomsServiceInjector).injectSymptomsFragment(this as SymptomsFragment)
}
