/*
 * Injects a ThemeScreenActivity via Hilt once. A context-available listener, registered in the
 * constructor, calls inject(), which gets the component by casting this BaseActivity subclass to
 * GeneratedComponentManagerHolder.
 */
package com.ralrivan.presentation.themescreen;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.webfragment.BaseActivity;

import theme.ThemeScreenActivityInjector;

public abstract class ThemeScreenBase extends BaseActivity {
  private boolean injected = false;

  ThemeScreenBase() {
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
    // With the flag raised first, repeated or nested calls do nothing. The casts fail at runtime
    // if this object is not a ThemeScreenActivity implementing GeneratedComponentManagerHolder.
    injected = true;
    ((ThemeScreenActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectThemeScreenActivity(((ThemeScreenActivity) UnsafeCasts.unsafeCast(this)));
  }
}
