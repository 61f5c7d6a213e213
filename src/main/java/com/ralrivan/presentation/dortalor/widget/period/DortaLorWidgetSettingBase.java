package com.ralrivan.presentation.dortalor.widget.period;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import wcarewidget.WidgetSettingComponent;

public abstract class DortaLorWidgetSettingBase extends AppCompatActivity implements Xa.c_2 {
	private volatile Va.a_2 componentManager;
	private final Object componentManagerLock = new Object();
	private boolean injected = false;

	private Va.h_2 savedStateHolder;

	DortaLorWidgetSettingBase() {
		registerContextListener();
	}

	private void registerContextListener() {
		addOnContextAvailableListener(new e.b_2() {
			@Override
			public void a(Context context) {
				inject();
			}
		});
	}

	private void injectIfNeeded() {
		// Runs only when the application implements Xa.b_2; otherwise savedStateHolder stays null
		// and onDestroy skips its cleanup.
		if (getApplication() instanceof Xa.b_2) {
			savedStateHolder = getComponentManager().b();
			if (savedStateHolder.b()) {
				savedStateHolder.c(getDefaultViewModelCreationExtras());
			}
		}
	}

	final public Va.a_2 getComponentManager() {
		// The volatile read lets later calls skip the lock, and the second null check stops two
		// threads from each creating a manager.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	protected Va.a_2 createComponentManager() {
		return new Va.a_2(this);
	}

	/**
	 * This works before onCreate because getComponentManager creates the manager lazily, and the
	 * flag makes any repeated call do nothing.
	 */
	protected void inject() {
		if (!injected) {
			injected = true;
			WidgetSettingComponent injector = (WidgetSettingComponent) d();
			injector.injectWidgetSetting((DortaLorWidgetSettingActivity) Xa.e_2.a(this));
		}
	}

	@Override
	final public Object d() {
		return getComponentManager().d();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return Ua.a_2.a(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		injectIfNeeded();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (savedStateHolder != null) {
			savedStateHolder.a();
		}
	}
}
