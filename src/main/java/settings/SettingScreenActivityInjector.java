package settings;

import com.ralrivan.presentation.setting.SettingScreenActivity;

/** Injects a SettingScreenActivity; SettingScreenBase casts the activity component to this. */
public interface SettingScreenActivityInjector {
    void injectSettingScreenActivity(SettingScreenActivity activity);
}
