/*
 * Lets a setting fragment take part in Dagger Hilt injection. On attach it builds a context
 * wrapper tied to this fragment and injects itself once as a DortaLorWithdrawFragment, using the
 * component from a lazily built FragmentComponentManager. The same wrapper is returned from
 * getContext, and a fresh wrapper is applied to the layout inflater. View models are created
 * through the fragment factory.
 */
package com.ralrivan.presentation.dortalor.setting;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import wcaresetting.DortaLorSettingFragmentComponent;

public abstract class DortaLorSettingFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
	private ContextWrapper contextWrapper;
	private boolean disableGetContext;
	private volatile FragmentComponentManager componentManager;
	private final Object componentManagerLock = new Object();
	private boolean injected = false;

	DortaLorSettingFragmentBase() {
	}

	/**
	 * Builds the wrapper only once and reads disableGetContext at the same moment, so that flag
	 * stays false until the first attach or getContext call.
	 */
	private void initContextWrapper() {
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initContextWrapper();
		// Both attach overloads call inject, and the injected flag keeps injection to a single
		// run.
		inject();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrappedActivity = contextWrapper;
		// Allows either a first attach or a reattach to the same activity; a different activity
		// fails, because the wrapper built earlier would still point at the old one.
		Preconditions.checkState(
				wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments"
						+ " should not be retained.");
		initContextWrapper();
		inject();
	}

	@Override
	public Context getContext() {
		// With no host context, null is returned unless the get-context fix is disabled. In that
		// case the wrapper is still initialised and returned.
		if (super.getContext() == null && !disableGetContext) {
			return null;
		}
		initContextWrapper();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Views inflated by this fragment receive a context that wraps the inflater and this
		// fragment, rather than the plain host context.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	final public FragmentComponentManager componentManager() {
		if (componentManager == null) {
			// Double-checked locking on the volatile field ensures that only one manager is
			// created if threads race.
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	protected FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	protected void inject() {
		if (!injected) {
			injected = true;
			DortaLorSettingFragmentComponent injector = (DortaLorSettingFragmentComponent) generatedComponent();
			// Throws ClassCastException unless the runtime object is a DortaLorWithdrawFragment.
			injector.injectFragment((DortaLorWithdrawFragment) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	final public Object generatedComponent() {
		return componentManager().generatedComponent();
	}
}
