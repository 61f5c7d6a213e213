package navigation

import android.content.Context
import android.content.Intent
import javax.inject.Inject

/**
 * Opens the notification settings web page: the alarm setting screen, which loads its "url" extra
 * (the caller puts it) and closes when the page asks.
 */
class AuthUseCase @Inject constructor() {
    fun createIntent(context: Context): Intent =
        Intent().setClassName(context, "com.ralrivan.presentation.setting.alarm.setting.AlarmSettingScreenActivity")
}
