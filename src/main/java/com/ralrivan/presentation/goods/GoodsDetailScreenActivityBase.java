/*
 * Base activity for GoodsDetailScreenActivity that injects its fields as soon as a context is
 * available, using a listener the constructor registers. It keeps no component manager, so it
 * reads the component from this instance viewed as a GeneratedComponentManagerHolder. The injected
 * flag allows only one injection per instance.
 */
package com.ralrivan.presentation.goods;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import app.webfragment.BaseActivity;

import goodsdetail.GoodsDetailScreenInjector;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Internal base class for {@link GoodsDetailScreenActivity}.
 * Do not use directly.
 */
public abstract class GoodsDetailScreenActivityBase extends BaseActivity {

  private boolean injected = false;

  GoodsDetailScreenActivityBase() {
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
      // The flag is set first, so a second or nested callback finds it true and skips injection.
      injected = true;
      // This throws ClassCastException unless UnsafeCasts.unsafeCast(this) implements GeneratedComponentManagerHolder and its generatedComponent() returns
      // a GoodsDetailScreenInjector.
      GoodsDetailScreenInjector namespaceInjector = ((GoodsDetailScreenInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      // This narrows this to GoodsDetailScreenActivity, the parameter type of the injector's
      // inject method.
      namespaceInjector.inject((GoodsDetailScreenActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
