package device

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The store page of a package, a link in the browser, and whether a system WebView works. */
object PackageUtils {
    fun isWebViewAvailable(): Boolean = AppUtils.isWebViewAvailable()

    fun openStore(context: Context, packageName: String) = openLink(context, "market://details?id=$packageName")

    fun openLink(context: Context, url: String) {
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}
