package com.ralrivan.presentation.intro.tutorial;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.webfragment.BaseActivity;
import onboarding.ServiceGuideInjector;

/**
 * Internal base class for {@link ServiceGuideActivity}.
 * Do not use directly.
 */
public abstract class ServiceGuideActivityBase extends BaseActivity {

  private boolean injected = false;

  /**
   * Registering here makes injection run once, when the context becomes available during onCreate.
   */
  ServiceGuideActivityBase() {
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
      // a ServiceGuideInjector.
      ServiceGuideInjector namespaceInjector = ((ServiceGuideInjector) ((Xa.c_2) Xa.e_2.a(this)).d());
      namespaceInjector.inject((ServiceGuideActivity) Xa.e_2.a(this));
    }
  }
}
