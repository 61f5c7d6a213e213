/*
 * Injects the web screen activity's dependencies once, when its context becomes available, handing
 * itself to the WebScreenComponent returned by its generatedComponent.
 */
package com.ralrivan.presentation.web;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import app.webfragment.BaseWebViewActivity;

import webpage.WebScreenComponent;

public abstract class WebScreenBase extends BaseWebViewActivity {
	private boolean injected = false;

	WebScreenBase() {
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
		// The flag is set before injecting, so later calls skip it. Both casts throw unless this
		// object is a GeneratedComponentManagerHolder and a WebScreenActivity.
		if (!injected) {
			injected = true;
			WebScreenComponent injector = (WebScreenComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
			injector.injectWebScreen((WebScreenActivity) UnsafeCasts.unsafeCast(this));
		}
	}
}
