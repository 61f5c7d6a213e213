/*
 * Launches the live short-form screen for a deep link whose type is "shortform", after the
 * showAdThen step. It may run only while the repository reports active.
 */
package app.action

import dagger.hilt.android.EntryPointAccessors
import android.content.Context
import app.deeplink.DeepLink
import app.deeplink.UrlParam
import app.di2.AppModule
import com.ralrivan.APPlication
import com.ralrivan.data.repository.ActiveRepository
import com.ralrivan.presentation.live.shortform.LiveShortFormScreenActivity

public class LiveShortFormAction : NavigationAction {
    public override lateinit var stackAction: DeepLink

    private val liveRepository: ActiveRepository =
        EntryPointAccessors.fromApplication(APPlication.instance, AppModule.MemberRepositoryProvider::class.java).getMemberRepository()

    private fun openShortForm(context: Context) {
        runWithAd(context) { launchShortForm(context, this, it) }
    }

    private fun launchShortForm(context: Context, action: LiveShortFormAction, callbackContext: Context) {
        // Uses the context given to execute; callbackContext is the same object, because
        // showAdThen hands the original context back.
        LiveShortFormScreenActivity.launch(context, action.stackAction.params[UrlParam.URL.key], action.stackAction)
    }

    public fun runWithAd(context: Context, function: (Context) -> Unit) {
        NavigationAction.NavigationActionHelper.showAdThen(this, context, function)
    }

    override fun updateAction(value: DeepLink) {
        NavigationAction.NavigationActionHelper.applyAction(this, value)
    }

    public override fun canExecute(): Boolean = liveRepository.isActive()

    public override fun execute(context: Context) {
        // Any other type, or none, leaves execute with no effect.
        when (stackAction.params[UrlParam.TYPE.key]) {
            "shortform" -> openShortForm(context)
        }
    }

    public companion object
}
