package app.dortalor.di;

import com.ralrivan.presentation.dortalor.shorts.DortaLorShortsScreenActivity;

/**
 * DortaLor Shorts Screen Activity Injector.
 */
public interface ShortsScreenInjector {
    /**
     * AppEntryPoints implements this interface, so the app component can inject this activity.
     */
    void inject(DortaLorShortsScreenActivity activity);
}
