package theme;

import com.ralrivan.presentation.themescreen.ThemeScreenActivity;

/** Injects a ThemeScreenActivity; ThemeScreenBase casts the activity component to this. */
public interface ThemeScreenActivityInjector {
    void injectThemeScreenActivity(ThemeScreenActivity activity);
}
