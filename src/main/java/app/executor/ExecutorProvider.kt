package app.executor

import app.action.ExternalLinkAction
import app.action.GoodsDetailAction
import app.action.HomeAction
import app.action.NavigationAction
import app.action.SettingAction
import app.deeplink.ScreenType
import javax.inject.Inject

/**
 * The action that opens a screen link's screen (`<scheme>://<screen>?…`, or a web path the stack
 * routes map to a screen), by the screen's host name; a fresh action for each link.
 */
class ExecutorProvider @Inject constructor() {
    fun getAction(path: String): NavigationAction? = when (ScreenType.fromString(path)) {
        ScreenType.HOME -> HomeAction()
        ScreenType.GOODS -> GoodsDetailAction()
        ScreenType.SETTING -> SettingAction()
        ScreenType.LIVE -> app.action.LiveShortFormAction()
        ScreenType.SHUTTER -> app.action.ShutterShortFormAction()
        ScreenType.SEARCH -> com.ralrivan.presentation.search.SearchScreenNavigator()
        ScreenType.NORDERIA -> com.ralrivan.presentation.norderia.NorderiaDetailNavigator()
        ScreenType.THEME -> com.ralrivan.presentation.themescreen.ThemeScreenAction()
        ScreenType.ALARM_BOX -> ExternalLinkAction()
        ScreenType.COMMON -> com.ralrivan.presentation.commonstack.CommonScreenAction()
        ScreenType.DORTALOR -> app.action.DortaLorAction()
        else -> null
    }
}
