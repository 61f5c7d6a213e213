/*
 * Injects the news screen activity's dependencies once, when its context becomes available, using
 * the component that this object returns as a GeneratedComponentManagerHolder.
 */
package com.ralrivan.presentation.dortalor.news;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import app.webfragment.BaseActivity;

import wcarenews.DortaLorNewsInjector;

public abstract class DortaLorNewsScreenBase extends BaseActivity {
	private boolean injected = false;

	DortaLorNewsScreenBase() {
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
		// Setting the flag first makes repeated calls no-ops. The cast below throws
		// ClassCastException unless the runtime object is a DortaLorNewsScreenActivity.
		if (!injected) {
			injected = true;
			DortaLorNewsInjector injector = (DortaLorNewsInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
			injector.injectNewsScreen((DortaLorNewsScreenActivity) UnsafeCasts.unsafeCast(this));
		}
	}
}
