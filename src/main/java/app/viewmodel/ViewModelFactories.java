/*
 * Supplies a ViewModelProvider.Factory from inside a composition by wrapping the owner's default
 * factory together with the Context consumed from the composition.
 */
package app.viewmodel;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import runtime.Composer;

import factory.ViewModelFactoryCreator;

public abstract class ViewModelFactories {

    public static final ViewModelProvider.Factory createViewModelFactory(ViewModelStoreOwner owner, Composer composer, int changed) {
        // Every path below closes this group with endGroup before returning, so the group stays
        // balanced in the composer.
        composer.startGroup(1770922558);
        // Only owners that expose a default factory can be wrapped.
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            // The Context is read from the composition and paired with the owner's default factory
            // to build the wrapped factory.
            ViewModelProvider.Factory providerFactory = ViewModelFactoryCreator.create((Context) composer.consume(AndroidCompositionLocals_androidKt.g()), ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory());
            composer.endGroup();
            return providerFactory;
        }
        composer.endGroup();
        // Owners without a default factory get null, so callers must handle a missing factory.
        return null;
    }
}
