/*
 * Injects the shorts screen activity's dependencies once, when its context becomes available, by
 * passing itself to the ShortsScreenInjector that it exposes as a component holder.
 */
package com.ralrivan.presentation.dortalor.shorts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import app.webfragment.BaseActivity;

import app.dortalor.di.ShortsScreenInjector;

public abstract class DortaLorShortsScreenBase extends BaseActivity {
	private boolean injected = false;

	DortaLorShortsScreenBase() {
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
		// Marking the flag first turns every later call into a no-op. The cast requires a
		// DortaLorShortsScreenActivity at runtime.
		if (!injected) {
			injected = true;
			ShortsScreenInjector injector = (ShortsScreenInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
			injector.inject((DortaLorShortsScreenActivity) UnsafeCasts.unsafeCast(this));
		}
	}
}
