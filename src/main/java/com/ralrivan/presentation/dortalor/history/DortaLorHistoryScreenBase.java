/*
 * Injects a DortaLorHistoryScreenActivity through Hilt once. A listener registered in the
 * constructor calls inject() when a context is available, and the component is read from this
 * activity viewed as a GeneratedComponentManagerHolder.
 */
package com.ralrivan.presentation.dortalor.history;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.webfragment.BaseActivity;

import wcarehistory.DortaLorHistoryScreenActivityInjector;

public abstract class DortaLorHistoryScreenBase extends BaseActivity {
  private boolean injected = false;

  DortaLorHistoryScreenBase() {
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
    // The flag is set before injecting, so later or re-entrant calls return early. Either cast
    // fails at runtime if this object lacks the expected type.
    injected = true;
    ((DortaLorHistoryScreenActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDortaLorHistoryScreenActivity(((DortaLorHistoryScreenActivity) UnsafeCasts.unsafeCast(this)));
  }
}
