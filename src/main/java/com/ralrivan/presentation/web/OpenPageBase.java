/*
 * Injects the open page activity's dependencies once, when its context becomes available, by
 * passing itself to the OpenPageComponent from its own generatedComponent.
 */
package com.ralrivan.presentation.web;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import app.webfragment.BaseActivity;

import webpage.OpenPageComponent;

public abstract class OpenPageBase extends BaseActivity {
	private boolean injected = false;

	OpenPageBase() {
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
		// Raising the flag first makes repeat calls harmless. The cast requires an
		// OpenPageActivity at runtime.
		if (!injected) {
			injected = true;
			OpenPageComponent injector = (OpenPageComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
			injector.injectOpenPage((OpenPageActivity) UnsafeCasts.unsafeCast(this));
		}
	}
}
