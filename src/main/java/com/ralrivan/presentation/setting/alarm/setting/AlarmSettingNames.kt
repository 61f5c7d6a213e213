package com.ralrivan.presentation.setting.alarm.setting

import alarm.AlarmSettingViewModel

/** The screen's events (Finish) under the name the screen collects. */
val AlarmSettingViewModel.eventFlow get() = events2
