package com.ralrivan.presentation.dortalor.calendar.symptom;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import symptoms.WCareSymptomActivityInjector;

public abstract class DortaLorSymptomBase extends AppCompatActivity implements Xa.c_2 {
  private volatile Va.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private Va.h_2 savedStateHelper;

  DortaLorSymptomBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Only set up when the application is an Xa.b_2; otherwise savedStateHelper stays null.
   */
  private void initSavedStateHelper() {
    if (getApplication() instanceof Xa.b_2) {
      savedStateHelper = getComponentManager().b();
      if (savedStateHelper.b()) {
        savedStateHelper.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  // Lazily creates the component manager using double-checked locking.
  public final Va.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized(componentManagerLock) {
        // Checked again under the lock so two racing threads cannot both create a manager;
        // volatile makes the stored instance visible to other threads.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected Va.a_2 createComponentManager() {
    return new Va.a_2(this);
  }

  // Runs member injection only once, when the context becomes available.
  protected void inject() {
    if (injected) {
      return;
    }
    // Set before injecting, so an injection that throws is never retried.
    injected = true;
    ((WCareSymptomActivityInjector) d()).injectDortaLorSymptomActivity(((DortaLorSymptomActivity) Xa.e_2.a(this)));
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
    initSavedStateHelper();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application was not an Xa.b_2, so there is nothing to call.
    if (savedStateHelper != null) {
      savedStateHelper.a();
    }
  }
}
