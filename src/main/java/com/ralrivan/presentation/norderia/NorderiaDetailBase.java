/*
 * Injects a NorderiaDetailActivity through Hilt once. The listener added in the constructor fires
 * inject() when the context becomes available, and the component is read from this
 * BaseWebViewActivity subclass as a GeneratedComponentManagerHolder.
 */
package com.ralrivan.presentation.norderia;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.webfragment.BaseWebViewActivity;

import norderia.NorderiaDetailActivityInjector;

public abstract class NorderiaDetailBase extends BaseWebViewActivity {
  private boolean injected = false;

  /**
   * The constructor is package-private, so the concrete detail activity must sit in this package.
   */
  NorderiaDetailBase() {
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
    // The flag is set before injection, so further calls return early. The casts fail at runtime
    // unless this object has both expected types.
    injected = true;
    ((NorderiaDetailActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNorderiaDetailActivity(((NorderiaDetailActivity) UnsafeCasts.unsafeCast(this)));
  }
}
