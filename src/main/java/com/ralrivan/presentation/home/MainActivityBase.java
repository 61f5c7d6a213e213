/*
 * Base activity for MainActivity that injects its fields once a context is available, through a
 * listener registered in the constructor. No component manager lives here; the component is read
 * from this instance cast to GeneratedComponentManagerHolder. The injected flag limits injection
 * to one time.
 */
package com.ralrivan.presentation.home;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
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
      // The flag is raised before injecting, so any later or re-entrant call does nothing.
      injected = true;
      // This throws ClassCastException unless UnsafeCasts.unsafeCast(this) implements GeneratedComponentManagerHolder and its generatedComponent() returns
      // a MainActivityInjector.
      MainActivityInjector namespaceInjector = ((MainActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      // Narrows this to MainActivity, the type that MainActivityInjector.inject accepts.
      namespaceInjector.inject((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
