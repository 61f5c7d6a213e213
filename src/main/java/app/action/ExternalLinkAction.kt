/*
 * Opens the URL carried by a deep link through the auth use case, and may run only while the
 * session repository reports ready. It does not go through showAdThen, so a clear-top link gets no
 * session step.
 */
package app.action

import dagger.hilt.android.EntryPointAccessors
import telrilor.repository.TelriLorRepository
import android.content.Context
import navigation.AuthUseCase
import app.deeplink.DeepLink
import app.deeplink.UrlParam
import app.di2.AppModule
import app.di2.AuthProvider
import com.ralrivan.APPlication

public class ExternalLinkAction : NavigationAction {

    public override lateinit var stackAction: DeepLink

    private val session: TelriLorRepository =
        EntryPointAccessors.fromApplication(APPlication.instance, AppModule.AppServiceProvider::class.java).getAppService()
    private val linkOpener: AuthUseCase =
        EntryPointAccessors.fromApplication(APPlication.instance, AuthProvider::class.java).getAuth()

    private fun openUrl(context: Context, params: Map<String, String?>): Boolean {
        // A link without a url parameter passes an empty string rather than null.
        linkOpener.open(context, params[UrlParam.URL.key].orEmpty())
        return true
    }

    override fun updateAction(value: DeepLink) {
        NavigationAction.NavigationActionHelper.applyAction(this, value)
    }

    public override fun canExecute(): Boolean = session.isReady()

    public override fun execute(context: Context) {
        openUrl(context,  stackAction.params )
    }
}
