package com.ralrivan.presentation.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.webfragment.BaseActivity;
import app.routes.MainActivityInjector;

/**
 * Internal base class for {@link MainActivity}.
 * Do not use directly.
 */
public abstract class MainActivityBase extends BaseActivity {

  private boolean injected = false;

  /**
   * Registering here makes injection run once, when the context becomes available during onCreate.
   */
  MainActivityBase() {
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
      // a MainActivityInjector.
      MainActivityInjector namespaceInjector = ((MainActivityInjector) ((Xa.c_2) Xa.e_2.a(this)).d());
      namespaceInjector.inject((MainActivity) Xa.e_2.a(this));
    }
  }
}
