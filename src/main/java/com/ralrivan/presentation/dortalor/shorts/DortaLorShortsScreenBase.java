package com.ralrivan.presentation.dortalor.shorts;

import android.content.Context;

import app.webfragment.BaseActivity;

import app.dortalor.di.ShortsScreenInjector;

public abstract class DortaLorShortsScreenBase extends BaseActivity {
	private boolean injected = false;

	/**
	 * The listener added here triggers injection once the context is available, ahead of subclass
	 * onCreate code.
	 */
	DortaLorShortsScreenBase() {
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

	@Override
	protected void inject() {
		// The flag limits injection to a single run per instance.
		if (!injected) {
			injected = true;
			ShortsScreenInjector injector = (ShortsScreenInjector) ((Xa.c_2) Xa.e_2.a(this)).d();
			injector.inject((DortaLorShortsScreenActivity) Xa.e_2.a(this));
		}
	}
}
