package app.webfragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The Hilt base of {@link BaseActivity} (what Hilt generates for an {@code @AndroidEntryPoint}
 * activity): the activity component and the Hilt view-model factory. Each screen's own
 * {@code *Base} injects the screen through {@link #inject()} or {@link #injectActivity()}.
 */
public abstract class BaseActivityHilt extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager activityComponentManager;
  private final Object activityComponentLock = new Object();
  private SavedStateHandleHolder savedStateHandleHolder;

  private ActivityComponentManager activityComponents() {
    if (activityComponentManager == null) {
      synchronized (activityComponentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = new ActivityComponentManager(this);
        }
      }
    }
    return activityComponentManager;
  }

  public GeneratedComponentManager<?> componentManager() {
    return activityComponents();
  }

  @Override
  public Object generatedComponent() {
    return activityComponents().generatedComponent();
  }

  /** Injects the screen; its {@code *Base} overrides one of these. */
  protected void inject() {
  }

  protected void injectActivity() {
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = activityComponents().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
