package com.ralrivan.presentation.dortalor.setting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import wcaresetting.DortaLorSettingFragmentComponent;

public abstract class DortaLorSettingFragmentBase extends Fragment implements Xa.c_2 {
	private ContextWrapper contextWrapper;
	private boolean disableGetContext;
	private volatile Va.g_2 componentManager;
	private final Object componentManagerLock = new Object();
	private boolean injected = false;

	DortaLorSettingFragmentBase() {
	}

	/**
	 * Built only once, so later attaches reuse the first wrapper, which is why onAttach(Activity)
	 * compares it with the new activity.
	 */
	private void initContextWrapper() {
		if (contextWrapper == null) {
			contextWrapper = Va.g_2.b(super.getContext(), this);
			disableGetContext = Ra.a_2.a(super.getContext());
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initContextWrapper();
		inject();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrappedActivity = contextWrapper;
		// The condition holds on the first attach or when the fragment is reattached to the same
		// activity. It fails for a different one.
		Xa.d_2.d(
				wrappedActivity == null || Va.g_2.e(wrappedActivity) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments"
						+ " should not be retained.");
		initContextWrapper();
		inject();
	}

	@Override
	public Context getContext() {
		// Returns null while detached, unless disableGetContext was set when the wrapper was
		// built. In that case the stored wrapper is still returned.
		if (super.getContext() == null && !disableGetContext) {
			return null;
		}
		initContextWrapper();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return Ua.a_2.b(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		return inflater.cloneInContext(Va.g_2.c(inflater, this));
	}

	final public Va.g_2 getComponentManager() {
		// Double-checked locking on a volatile field, so only one manager is ever created for this
		// fragment.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	protected Va.g_2 createComponentManager() {
		return new Va.g_2(this);
	}

	/**
	 * Both onAttach overloads call this, and the flag keeps the injection to one run.
	 */
	protected void inject() {
		if (!injected) {
			injected = true;
			DortaLorSettingFragmentComponent injector = (DortaLorSettingFragmentComponent) d();
			injector.injectFragment((DortaLorWithdrawFragment) Xa.e_2.a(this));
		}
	}

	@Override
	final public Object d() {
		return getComponentManager().d();
	}
}
