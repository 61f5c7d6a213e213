/*
 * Gives the setting activity a lazily built ActivityComponentManager and uses the component it
 * supplies to inject DortaLorSettingActivity once, when the context becomes available. View models
 * are created through that component's factory. onCreate links the manager's
 * SavedStateHandleHolder to the activity's default creation extras, and onDestroy clears the
 * holder.
 */
package com.ralrivan.presentation.dortalor.setting;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import wcaresetting.DortaLorSettingComponent;

public abstract class DortaLorSettingActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
	private volatile ActivityComponentManager componentManager;
	private final Object componentManagerLock = new Object();
	private boolean injected = false;

	private SavedStateHandleHolder savedStateHolder;

	DortaLorSettingActivityBase() {
		registerContextListener();
	}

	/**
	 * The listener fires from within super.onCreate, so injection finishes before onCreate reaches
	 * injectIfNeeded.
	 */
	private void registerContextListener() {
		addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	private void injectIfNeeded() {
		// Runs only when the application implements GeneratedComponentManager; otherwise savedStateHolder stays null
		// and onDestroy skips its cleanup.
		if (getApplication() instanceof GeneratedComponentManager) {
			savedStateHolder = componentManager().getSavedStateHandleHolder();
			// Only a holder that reports itself invalid receives the default creation extras; a
			// valid holder keeps the extras it already has.
			if (savedStateHolder.isInvalid()) {
				savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
			}
		}
	}

	final public ActivityComponentManager componentManager() {
		// Double-checked locking: the volatile read skips the lock once the manager exists, and
		// the second check inside the lock ensures that racing threads create only one manager.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	/**
	 * Overridable factory; componentManager calls it at most once per activity instance.
	 */
	protected ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	protected void inject() {
		if (!injected) {
			injected = true;
			// generatedComponent goes through componentManager, so the first injection also
			// creates the manager.
			DortaLorSettingComponent injector = (DortaLorSettingComponent) generatedComponent();
			injector.injectSettingActivity((DortaLorSettingActivity) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	final public Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Wraps the default factory with Dagger Hilt's activity factory, passing super's factory
		// in as the delegate.
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		injectIfNeeded();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the application is not a GeneratedComponentManager, because injectIfNeeded
		// never assigned the holder.
		if (savedStateHolder != null) {
			savedStateHolder.clear();
		}
	}
}
