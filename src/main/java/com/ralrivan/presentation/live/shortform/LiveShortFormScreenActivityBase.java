package com.ralrivan.presentation.live.shortform;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.webfragment.BaseWebViewActivity;
import shortform.LiveShortFormScreenInjector;

/**
 * Internal base class for {@link LiveShortFormScreenActivity}.
 * Do not use directly.
 */
public abstract class LiveShortFormScreenActivityBase extends BaseWebViewActivity {

  private boolean injected = false;

  /**
   * Registering here makes injection run once, when the context becomes available during onCreate.
   */
  LiveShortFormScreenActivityBase() {
    super();
    setupInjectionListener();
  }

  private void setupInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      // This throws ClassCastException unless Xa.e_2.a(this) implements Xa.c_2 and its d() returns
      // a LiveShortFormScreenInjector.
      LiveShortFormScreenInjector namespaceInjector = ((LiveShortFormScreenInjector) ((Xa.c_2) Xa.e_2.a(this)).d());
      namespaceInjector.inject((LiveShortFormScreenActivity) Xa.e_2.a(this));
    }
  }
}
