package com.ralrivan.presentation.membership;

import membership.MembershipInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Internal base class for {@link MembershipBarcodeActivity}.
 * Do not use directly.
 */
public abstract class MembershipBarcodeActivityBase extends AppCompatActivity implements Xa.c_2 {

  private Va.h_2 retainedHolder;
  private volatile Va.a_2 componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  /**
   * Registering in the constructor makes injection run inside ComponentActivity.onCreate, before
   * subclass code that follows super.onCreate.
   */
  MembershipBarcodeActivityBase() {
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

  /**
   * When the application is not an Xa.b_2, retainedHolder stays null and onDestroy skips it.
   */
  private void injectIfNeeded() {
    if (getApplication() instanceof Xa.b_2) {
      Va.h_2 holder = getComponentManager().b();
      retainedHolder = holder;
      if (holder.b()) {
        holder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Double-checked locking. The volatile field publishes the instance, so createComponentManager
   * runs at most once per activity.
   */
  public final Va.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   */
  protected Va.a_2 createComponentManager() {
    return new Va.a_2(this);
  }

  /** Injects this activity through the generated component, only once. */
  protected void injectActivity() {
    if (!injected) {
      // This is set before injecting, so a repeated or re-entrant callback does nothing. d() may
      // be the first call that creates the component manager.
      injected = true;
      ((MembershipInjector) d()).inject((MembershipBarcodeActivity) Xa.e_2.a(this));
    }
  }

  @Override
  public final Object d() {
    return getComponentManager().d();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Ua.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // This is null when injectIfNeeded returned early.
    if (retainedHolder != null) {
      retainedHolder.a();
    }
  }
}
