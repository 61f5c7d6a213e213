/*
 * Injects a DortaLorIntroScreenActivity via Hilt exactly when its context first becomes available.
 * The constructor registers the listener, and inject() gets the component by viewing this activity
 * as a GeneratedComponentManagerHolder.
 */
package com.ralrivan.presentation.dortalor.intro;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.webfragment.BaseActivity;

import webbridge.WCareIntroScreenActivityInjector;

public abstract class DortaLorIntroScreenBase extends BaseActivity {
  private boolean injected = false;

  DortaLorIntroScreenBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  // Runs member injection only once, when the context becomes available.
  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    // Flipping the flag before the injector call turns repeated or nested calls into no-ops. The
    // casts throw at runtime if this object is not a DortaLorIntroScreenActivity implementing
    // GeneratedComponentManagerHolder.
    injected = true;
    ((WCareIntroScreenActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDortaLorIntroScreenActivity(((DortaLorIntroScreenActivity) UnsafeCasts.unsafeCast(this)));
  }
}
