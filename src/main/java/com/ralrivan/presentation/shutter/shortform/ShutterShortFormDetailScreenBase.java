/*
 * Hands a ShutterShortFormDetailScreenActivity to its Hilt injector once. A constructor-registered
 * listener triggers inject() when a context appears, and the component is read from this
 * BaseWebViewActivity subclass viewed as a GeneratedComponentManagerHolder.
 */
package com.ralrivan.presentation.shutter.shortform;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.webfragment.BaseWebViewActivity;

import shortform.ShutterShortFormDetailScreenActivityInjector;

public abstract class ShutterShortFormDetailScreenBase extends BaseWebViewActivity {
  private boolean injected = false;

  /**
   * The constructor is package-private, so the concrete short-form activity must live in this
   * package.
   */
  ShutterShortFormDetailScreenBase() {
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
    // Setting the flag before injecting makes further calls return early. The casts throw at
    // runtime unless this object is a ShutterShortFormDetailScreenActivity implementing
    // GeneratedComponentManagerHolder.
    injected = true;
    ((ShutterShortFormDetailScreenActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectShutterShortFormDetailScreenActivity(((ShutterShortFormDetailScreenActivity) UnsafeCasts.unsafeCast(this)));
  }
}
