/*
 * Base activity for CommonScreenActivity that injects its fields once a context is available,
 * through a listener registered in the constructor. It holds no component manager of its own and
 * asks this same instance, seen as a GeneratedComponentManagerHolder, for the component. The
 * injected flag keeps injection to one time per instance.
 */
package com.ralrivan.presentation.commonstack;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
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
      // The flag is set before injecting, so a repeated or re-entrant call returns without
      // injecting twice.
      injected = true;
      // This throws ClassCastException unless UnsafeCasts.unsafeCast(this) implements GeneratedComponentManagerHolder and its generatedComponent() returns
      // a CommonScreenInjector.
      CommonScreenInjector namespaceInjector = ((CommonScreenInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      // The second unsafeCast narrows this to CommonScreenActivity, the type the injector's inject
      // method takes.
      namespaceInjector.inject((CommonScreenActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
