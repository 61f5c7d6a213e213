/*
 * Opens the settings screen at once with the link's url parameter, which may be null, with no
 * showAdThen step; the action can always run.
 */
package app.action

import android.content.Context
import app.deeplink.DeepLink
import app.deeplink.UrlParam
import com.ralrivan.presentation.setting.SettingScreenActivity

public class SettingAction : NavigationAction {

    public override lateinit var stackAction: DeepLink

    override fun updateAction(value: DeepLink) {
        NavigationAction.NavigationActionHelper.applyAction(this, value)
    }

    public override fun canExecute(): Boolean {
        return true
    }

    public override fun execute(context: Context) {
        SettingScreenActivity.launch(context, stackAction.params[UrlParam.URL.key])
    }
}
