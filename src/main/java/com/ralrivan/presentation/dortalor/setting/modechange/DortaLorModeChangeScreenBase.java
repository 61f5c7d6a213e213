/*
 * Injects the mode change screen activity's dependencies once, when its context becomes available,
 * by passing itself to the DortaLorModeChangeInjector obtained from its own generatedComponent.
 */
package com.ralrivan.presentation.dortalor.setting.modechange;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import app.webfragment.BaseActivity;

import wcaremodechange.DortaLorModeChangeInjector;

public abstract class DortaLorModeChangeScreenBase extends BaseActivity {
	private boolean injected = false;

	DortaLorModeChangeScreenBase() {
		registerContextListener();
	}

	private void registerContextListener() {
		addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	@Override
	protected void inject() {
		// The flag is raised before the injector call, so extra invocations do nothing. Both casts
		// throw unless this object is a GeneratedComponentManagerHolder and a
		// DortaLorModeChangeScreenActivity.
		if (!injected) {
			injected = true;
			DortaLorModeChangeInjector injector = (DortaLorModeChangeInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
			injector.injectModeChangeScreen((DortaLorModeChangeScreenActivity) UnsafeCasts.unsafeCast(this));
		}
	}
}
