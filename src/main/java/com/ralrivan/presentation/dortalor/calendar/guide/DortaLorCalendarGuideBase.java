/*
 * Attaches a DortaLorCalendarGuideActivity to Hilt. A listener added in the constructor calls
 * inject() once the activity has a context, and inject() injects the activity through the
 * component held by a lazily created ActivityComponentManager. The saved-state holder is fetched
 * from that manager in onCreate, after the superclass step, and receives creation extras if
 * invalid. It is cleared in onDestroy. View models are built through Hilt's activity factory
 * layered over the framework default.
 */
package com.ralrivan.presentation.dortalor.calendar.guide;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import calendarguide.DortaLorCalendarGuideActivityInjector;

public abstract class DortaLorCalendarGuideBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile makes the unlocked first check in componentManager() see either null or a completely
   * built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHelper;

  /**
   * The constructor is package-private, so the concrete guide activity must live in this package.
   * Registering the listener here ensures injection is wired before any lifecycle callback.
   */
  DortaLorCalendarGuideBase() {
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
   * Only set up when the application is a GeneratedComponentManager; otherwise savedStateHelper stays null.
   */
  private void initSavedStateHelper() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHelper = componentManager().getSavedStateHandleHolder();
      // A holder that is still valid is left alone; only an invalid one is given the activity's
      // default creation extras.
      if (savedStateHelper.isInvalid()) {
        savedStateHelper.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  // Lazily creates the component manager using double-checked locking.
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized(componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * This is a hook for subclasses to substitute the manager. The lock in componentManager() keeps
   * it to a single call per instance.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Runs member injection only once, when the context becomes available.
  protected void inject() {
    if (injected) {
      return;
    }
    // Setting the flag first makes any repeated or re-entrant call a no-op. The cast throws at
    // runtime if this object is not a DortaLorCalendarGuideActivity.
    injected = true;
    ((DortaLorCalendarGuideActivityInjector) generatedComponent()).injectDortaLorCalendarGuideActivity(((DortaLorCalendarGuideActivity) UnsafeCasts.unsafeCast(this)));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The framework's default factory is wrapped by Hilt's, so view models with injected
    // dependencies resolve through the usual ViewModelProvider.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHelper();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application was not a GeneratedComponentManager, so there is nothing to call.
    if (savedStateHelper != null) {
      savedStateHelper.clear();
    }
  }
}
