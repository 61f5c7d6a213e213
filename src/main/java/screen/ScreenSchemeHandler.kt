package screen

import android.content.Context
import android.net.Uri
import app.deeplink.DeepLinkResult2
import app.deeplink2.DeepLinkRouter
import scheme.SchemeParam
import scheme.SchemeResult

/** Opens the screen an `olivescreen://<screen>?url=…` link names. */
object ScreenSchemeHandler {
    const val SCHEME = "olivescreen"

    fun handle(context: Context, link: String): SchemeResult {
        val uri = Uri.parse(link)
        if (uri.scheme != SCHEME) return SchemeResult.NOT_SCHEME
        // A url parameter that is no link (nothing encoded in it) is a page for the main screen.
        val url = uri.getQueryParameter(SchemeParam.URL.key)
        if (url != null && !url.contains("://") && !url.startsWith("/")) return SchemeResult.NOT_ENCODE
        return when (DeepLinkRouter.route(context, link)) {
            DeepLinkResult2.SUCCESS -> SchemeResult.SUCCESS
            else -> SchemeResult.FAIL
        }
    }
}
