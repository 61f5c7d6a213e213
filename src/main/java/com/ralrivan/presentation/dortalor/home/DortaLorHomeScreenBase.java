/*
 * Performs one-time Hilt member injection for a DortaLorHomeScreenActivity. It is triggered by a
 * context-available listener that the constructor registers, and the component comes from treating
 * this activity as a GeneratedComponentManagerHolder.
 */
package com.ralrivan.presentation.dortalor.home;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.webfragment.BaseActivity;

import dortalor.DortaLorHomeScreenActivityInjector;

public abstract class DortaLorHomeScreenBase extends BaseActivity {
  private boolean injected = false;

  DortaLorHomeScreenBase() {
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
    // Marking injected first means a repeat call, even one made during injection, does nothing.
    // The casts throw at runtime unless this object is a DortaLorHomeScreenActivity implementing
    // GeneratedComponentManagerHolder.
    injected = true;
    ((DortaLorHomeScreenActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDortaLorHomeScreenActivity(((DortaLorHomeScreenActivity) UnsafeCasts.unsafeCast(this)));
  }
}
