package app.webfactory

import app.alarm.AlarmCloseListener
import app.webbridge2.AppInterface
import commonscreen.CommonHandler
import commonscreen.CommonScreenInterface

/** The "App" bridge of a common screen: the page's back and finish go to the screen's view model. */
object AppInterfaceFactory {
    fun createAppInterface(commonScreenViewModel: CommonHandler, webViewInfoUtil: AlarmCloseListener?, screenType: String): AppInterface =
        CommonScreenInterface(commonScreenViewModel, webViewInfoUtil)
}
