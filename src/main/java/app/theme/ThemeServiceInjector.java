package app.theme;

import com.ralrivan.presentation.themescreen.ThemeScreenFragment;

/** Injects the theme screen's fragment (its fragment component implements this). */
public interface ThemeServiceInjector {
    void inject(ThemeScreenFragment fragment);
}
