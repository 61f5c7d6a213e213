/*
 * Hands a DortaLorNativeNavHomeScreenActivity to its Hilt injector a single time. The
 * constructor's listener calls inject() once a context exists, and the component is taken from
 * this activity viewed as a GeneratedComponentManagerHolder.
 */
package com.ralrivan.presentation.dortalor.home.nativenavigation;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.webfragment.BaseActivity;

import webview.WCareNativeNavHomeScreenActivityInjector;

public abstract class DortaLorNativeNavHomeScreenBase extends BaseActivity {
  private boolean injected = false;

  DortaLorNativeNavHomeScreenBase() {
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
    // This overrides BaseActivity's inject(), so a call to it from there reaches this guarded
    // version as well.
    if (injected) {
      return;
    }
    // The flag is set first and injection follows, so any further call returns early. The
    // unchecked casts fail at runtime if this object is not of the expected types.
    injected = true;
    ((WCareNativeNavHomeScreenActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDortaLorNativeNavHomeScreenActivity(((DortaLorNativeNavHomeScreenActivity) UnsafeCasts.unsafeCast(this)));
  }
}
