/*
 * Routes each navigation event to the owner: login, join, settings and calendar go to openLogin,
 * openJoin, openSetting and openCalendarFromStatic, and a redirect url runs as a built script in
 * the current web view, if one exists, with no result callback.
 */
package app.lanrobex

import effect.NavigationEvent
import app.script.ScriptBuilder
import statusbar.UiError

class UiEventSuspend(
    private val owner: DortaLorHomeTabFragment,
) : suspend (NavigationEvent) -> Unit {
    override suspend fun invoke(p1: NavigationEvent) {
        when (p1) {
            is NavigationEvent.LoginScreen -> owner.openLogin(p1.menuType)
            is NavigationEvent.JoinScreen -> owner.openJoin(p1.urlParams)
            is NavigationEvent.SettingScreen -> owner.openSetting()
            is NavigationEvent.CalendarTab -> owner.openCalendarFromStatic()
            is NavigationEvent.RedirectUrlLoad -> owner.getCurrentWebView()?.evaluateJavascript(
                ScriptBuilder.buildScript(p1.url),
                null
            )

            is NavigationEvent.ClickedErrorToast -> {
                // Shows nothing while refreshDelegate is null.
                owner.refreshDelegate?.show(UiError.ViewError.SnackbarError(owner.binding.root.rootView))
            }
        }
    }
}
