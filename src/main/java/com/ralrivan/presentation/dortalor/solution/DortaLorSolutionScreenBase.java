/*
 * Injects the solution screen activity's dependencies once, when its context becomes available,
 * through the DortaLorSolutionInjector returned by its own generatedComponent.
 */
package com.ralrivan.presentation.dortalor.solution;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import app.webfragment.BaseActivity;

import wcaresolution.DortaLorSolutionInjector;

public abstract class DortaLorSolutionScreenBase extends BaseActivity {
	private boolean injected = false;

	DortaLorSolutionScreenBase() {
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
		// Because the flag is set before injecting, a failed injection is not retried. The cast
		// throws unless the runtime object is a DortaLorSolutionScreenActivity.
		if (!injected) {
			injected = true;
			DortaLorSolutionInjector injector = (DortaLorSolutionInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
			injector.injectSolutionScreen((DortaLorSolutionScreenActivity) UnsafeCasts.unsafeCast(this));
		}
	}
}
