package app.di;

import android.app.Application;

import com.ralrivan.APPlication;

/**
 * 애플리케이션 베이스 클래스.
 */
public abstract class BaseApplication extends Application implements Xa.c_2 {
  // Ensure this Application is only ever injected once
  private boolean injected = false;
  private final Va.d_2 componentManager =
      new Va.d_2(
          new Va.f_2() {
            @Override
            public Object get() {
              // Builds a new app component bound to this Application; the manager decides when
              // get() is called.
              return DaggerAppComponent.builder()
                  .applicationContextModule(new Wa.a_2(BaseApplication.this))
                  .build();
            }
          });

  /**
   * 애플리케이션 컴포넌트 매니저를 반환합니다.
   */
  public final Va.d_2 getComponentManager() {
    return componentManager;
  }

  protected void inject() {
    // The flag makes later calls do nothing, so the application is injected at most once.
    if (!injected) {
      injected = true;
      ((AppInjector) d())
          .inject((APPlication) Xa.e_2.a(this));
    }
  }

  @Override
  public final Object d() {
    return getComponentManager().d();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so a subclass sees its fields already set once its own
    // super.onCreate call returns.
    inject();
    super.onCreate();
  }
}
