/*
 * Base activity for LiveShortFormScreenActivity, built on BaseWebViewActivity, that injects its
 * fields once a context is available through a listener registered in the constructor. It holds no
 * component manager; the component is read from this instance cast to
 * GeneratedComponentManagerHolder. The injected flag allows one injection per instance.
 */
package com.ralrivan.presentation.live.shortform;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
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
      // The flag is set before injecting, so a repeated or re-entrant call returns without
      // injecting twice.
      injected = true;
      // This throws ClassCastException unless UnsafeCasts.unsafeCast(this) implements GeneratedComponentManagerHolder and its generatedComponent() returns
      // a LiveShortFormScreenInjector.
      LiveShortFormScreenInjector namespaceInjector = ((LiveShortFormScreenInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      // Narrows this to LiveShortFormScreenActivity, the type LiveShortFormScreenInjector.inject
      // accepts.
      namespaceInjector.inject((LiveShortFormScreenActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
