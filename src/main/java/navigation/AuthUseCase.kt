package navigation

import android.content.Context
import android.content.Intent
import com.ralrivan.feature.telrilor.presentation.TelriLorListActivity
import javax.inject.Inject

/**
 * The notification inbox's ways out and in: the notification settings web page (the alarm setting
 * screen, which loads its "url" extra, the caller puts it, and closes when the page asks), and the
 * native inbox itself, which an app link (`<scheme>://telrilor?url=`) opens.
 */
class AuthUseCase @Inject constructor() {
    fun createIntent(context: Context): Intent =
        Intent().setClassName(context, "com.ralrivan.presentation.setting.alarm.setting.AlarmSettingScreenActivity")

    /** Opens the inbox; the link's page url carries its tracking values (t_page, t_click). */
    fun open(context: Context, url: String) = TelriLorListActivity.launch(context, url)
}
