package com.ralrivan.presentation.dortalor.setting.modechange;

/** Injects the mode change page; it casts its fragment component to this. */
public interface DortaLorModeChangeFragmentInjector {
    void injectModeChangeFragment(ModeChangeFragment fragment);
}
