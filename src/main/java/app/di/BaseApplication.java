/*
 * Builds the app-wide Dagger component when it is first requested and injects the application's
 * fields from it once, at the start of onCreate. The supplier builds DaggerAppComponent with an
 * ApplicationContextModule bound to this application. inject casts that component to AppInjector
 * and passes this object cast to APPlication.
 */
package app.di;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.app.Application;

import com.ralrivan.APPlication;

/**
 * 애플리케이션 베이스 클래스.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
  // Ensure this Application is only ever injected once
  private boolean injected = false;
  /**
   * The supplier runs when the manager first creates the component, not when this field is
   * initialized.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              return DaggerAppComponent.builder()
                  .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
                  .build();
            }
          });

  /**
   * 애플리케이션 컴포넌트 매니저를 반환합니다.
   */
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  protected void inject() {
    // The flag turns repeat calls into no-ops, so an extra call to inject() does not inject a
    // second time.
    if (!injected) {
      injected = true;
      ((AppInjector) generatedComponent())
          .inject((APPlication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injecting before super.onCreate() fills the fields before Application.onCreate runs. A
    // subclass's code after its own super.onCreate() call therefore sees them set.
    inject();
    super.onCreate();
  }
}
