/*
 * Injects the join screen activity's dependencies once, as soon as its context becomes available,
 * by casting itself to a component holder and passing itself to that component's
 * DortaLorJoinInjector.
 */
package com.ralrivan.presentation.dortalor.join;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import app.webfragment.BaseActivity;

import wcarejoin.DortaLorJoinInjector;

public abstract class DortaLorJoinScreenBase extends BaseActivity {
	private boolean injected = false;

	DortaLorJoinScreenBase() {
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
		// The flag is set before injecting, so any later call does nothing, even if the injector
		// call threw.
		if (!injected) {
			injected = true;
			DortaLorJoinInjector injector = (DortaLorJoinInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
			injector.injectJoinScreen((DortaLorJoinScreenActivity) UnsafeCasts.unsafeCast(this));
		}
	}
}
