package wcaresetting;

import com.ralrivan.presentation.dortalor.setting.DortaLorSettingActivity;

/** Injects a DortaLorSettingActivity; DortaLorSettingActivityBase casts the activity component to this. */
public interface DortaLorSettingComponent {
    void injectSettingActivity(DortaLorSettingActivity activity);
}
