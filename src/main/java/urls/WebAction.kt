package urls

import app.url.ServerUrls
import javax.inject.Inject

/** The store's web addresses the notification inbox opens. */
class WebAction @Inject constructor() {
    fun baseUrl(): String = ServerUrls.baseUrl

    /** The notification settings page (the inbox's settings link); a path on [baseUrl]. */
    fun noticeUrl(): String = ServerUrls.MainPage.PUSH_SETTING.path
}
