/*
 * Returns to the main screen, clearing the activities above it, then broadcasts the link's URL. It
 * has no precondition and skips showAdThen, so a clear-top link gets no session step.
 */
package app.action

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.deeplink.DeepLink
import app.deeplink.UrlParam
import broadcast.MessageBroadcaster
import com.ralrivan.presentation.home.MainActivity

public class HomeAction : NavigationAction {

    public override lateinit var stackAction: DeepLink

    private fun openHome(context: Context, action: DeepLink): Boolean {
        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        context.startActivity(intent)
        // enter and exit animation resource ids
        (context as? Activity)?.overridePendingTransition(
            2130772026,
            2130772037
        )
        // Sent after startActivity. A missing url parameter is sent as an empty string.
        MessageBroadcaster(context).sendAction(action.params[UrlParam.URL.key].orEmpty())
        return true
    }

    override fun updateAction(value: DeepLink) {
        NavigationAction.NavigationActionHelper.applyAction(this, value)
    }

    public override fun canExecute(): Boolean = true

    public override fun execute(context: Context) {
        openHome(context, stackAction)
    }
}
