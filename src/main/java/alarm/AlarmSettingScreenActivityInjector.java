package alarm;

import com.ralrivan.presentation.setting.alarm.setting.AlarmSettingScreenActivity;

/** Injects a AlarmSettingScreenActivity; AlarmSettingScreenBase casts the activity component to this. */
public interface AlarmSettingScreenActivityInjector {
    void injectAlarmSettingScreenActivity(AlarmSettingScreenActivity activity);
}
