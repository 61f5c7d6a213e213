package com.ralrivan.presentation.goods;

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

  /**
   * Registering here makes injection run once, when the context becomes available during onCreate.
   */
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
      injected = true;
      // This throws ClassCastException unless Xa.e_2.a(this) implements Xa.c_2 and its d() returns
      // a GoodsDetailScreenInjector.
      GoodsDetailScreenInjector namespaceInjector = ((GoodsDetailScreenInjector) ((Xa.c_2) Xa.e_2.a(this)).d());
      namespaceInjector.inject((GoodsDetailScreenActivity) Xa.e_2.a(this));
    }
  }
}
