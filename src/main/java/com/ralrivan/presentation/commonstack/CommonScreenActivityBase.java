package com.ralrivan.presentation.commonstack;

import app.webfragment.BaseActivity;

import commonscreen.CommonScreenInjector;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Internal base class for {@link CommonScreenActivity}.
 * Do not use directly.
 */
public abstract class CommonScreenActivityBase extends BaseActivity {

  private boolean injected = false;

  /**
   * Registering here makes injection run once, when the context becomes available during onCreate.
   */
  CommonScreenActivityBase() {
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
      // a CommonScreenInjector.
      CommonScreenInjector namespaceInjector = ((CommonScreenInjector) ((Xa.c_2) Xa.e_2.a(this)).d());
      namespaceInjector.inject((CommonScreenActivity) Xa.e_2.a(this));
    }
  }
}
