package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import javax.inject.Inject

/**
 * Opens an app link (`olivescreen://home?url=...`) in this app: the launcher takes the link and
 * its deep-link router opens the page in the web stack.
 */
class StackNavigation @Inject constructor() {
    fun open(context: Context, uri: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.packageName))
    }
}
