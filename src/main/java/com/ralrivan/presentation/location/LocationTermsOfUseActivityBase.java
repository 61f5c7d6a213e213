package com.ralrivan.presentation.location;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import app.location.di.LocationTermsInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

/**
 * Internal base class for {@link LocationTermsOfUseActivity}.
 * Do not use directly.
 */
public abstract class LocationTermsOfUseActivityBase extends androidx.activity.ComponentActivity implements GeneratedComponentManagerHolder {

  private SavedStateHandleHolder retainedHolder;
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  /**
   * Registering in the constructor makes injection run inside ComponentActivity.onCreate, before
   * subclass code that follows super.onCreate.
   */
  LocationTermsOfUseActivityBase() {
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
   * When the application is not a GeneratedComponentManager, retainedHolder stays null and onDestroy skips it.
   */
  private void injectIfNeeded() {
    if (getApplication() instanceof GeneratedComponentManager) {
      SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
      retainedHolder = holder;
      if (holder.isInvalid()) {
        holder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Double-checked locking. The volatile field publishes the instance, so createComponentManager
   * runs at most once per activity.
   */
  public final ActivityComponentManager componentManager() {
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
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /** Injects this activity through the generated component, only once. */
  protected void injectActivity() {
    if (!injected) {
      // This is set before injecting, so a repeated or re-entrant callback does nothing. generatedComponent() may
      // be the first call that creates the component manager.
      injected = true;
      ((LocationTermsInjector) generatedComponent()).inject((LocationTermsOfUseActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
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
      retainedHolder.clear();
    }
  }
}
