package app.di;

import com.ralrivan.APPlication;

/**
 * 애플리케이션 필드 주입을 위한 인터페이스.
 */
public interface AppInjector {
    /**
     * Called from BaseApplication.inject, which sets a flag so this runs at most once per
     * application instance.
     */
    void inject(APPlication application);
}
