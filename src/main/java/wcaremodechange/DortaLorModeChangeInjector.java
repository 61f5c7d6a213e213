package wcaremodechange;

import com.ralrivan.presentation.dortalor.setting.modechange.DortaLorModeChangeScreenActivity;

/** Injects a DortaLorModeChangeScreenActivity; DortaLorModeChangeScreenBase casts the activity component to this. */
public interface DortaLorModeChangeInjector {
    void injectModeChangeScreen(DortaLorModeChangeScreenActivity activity);
}
