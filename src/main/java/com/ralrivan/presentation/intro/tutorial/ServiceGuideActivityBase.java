/*
 * Base activity for ServiceGuideActivity that injects its fields once a context is available,
 * using a listener the constructor registers. It has no component manager field and gets the
 * component from this instance cast to GeneratedComponentManagerHolder. The injected flag keeps
 * injection to one time per instance.
 */
package com.ralrivan.presentation.intro.tutorial;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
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
      // The flag is set before injecting, so repeated or re-entrant calls exit without injecting
      // again.
      injected = true;
      // This throws ClassCastException unless UnsafeCasts.unsafeCast(this) implements GeneratedComponentManagerHolder and its generatedComponent() returns
      // a ServiceGuideInjector.
      ServiceGuideInjector namespaceInjector = ((ServiceGuideInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      // Narrows this to ServiceGuideActivity, the type ServiceGuideInjector.inject takes.
      namespaceInjector.inject((ServiceGuideActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
