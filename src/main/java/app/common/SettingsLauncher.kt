package app.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract

/**
 * Opens the screens a web page asks for: the contact picker (its pick comes back to the host's
 * onActivityResult as request 1009) and an outside browser.
 */
object SettingsLauncher {
    fun launch(activity: Activity) {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1009)
    }

    fun openSettings(activity: Activity) = launch(activity)

    fun openBrowser(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
