/*
 * Reads the phone number and display name of a contact chosen in the picker, normalizes the
 * number, and passes both to the page's common.app.setContactInfo script. A number that fails the
 * AppUtils mobile check opens a dialog offering the app settings instead. use closes the query
 * cursor on every path, including the early returns.
 */
package app.common

import app.script.ScriptBuilder
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.provider.ContactsContract
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import com.ralrivan.R
import com.ralrivan.presentation.webview.OYWebView

class ContactPickHandler(
    private val activity: AppCompatActivity,
    private val webView: OYWebView?
) {
    fun onContactPicked(intent: Intent?) {
        val contactUri = intent?.data ?: return

        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Contacts.DISPLAY_NAME
        )

        activity.contentResolver.query(contactUri, projection, null, null, null)?.use { cursor: Cursor ->
            if (!cursor.moveToFirst()) return

            val phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)

            val rawNumber = cursor.getString(phoneNumberIndex)
            val phoneNumber = normalizePhone(rawNumber)
            val name = cursor.getString(nameIndex)

            // A number that is empty after normalizing ends here without showing the dialog.
            if (phoneNumber.isEmpty()) return

            if (!AppUtils.isMobilePhoneNumber(phoneNumber)) {
                showSettingsDialog()
                return
            }

            // The script result goes to onScriptResult, which does not act on it.
            webView?.evaluateJavascript(ScriptBuilder.build("common.app.setContactInfo", name!!, phoneNumber)) {
                onScriptResult(it)
            }
        }
    }

    /**
     * Example: " +82 10-0000-0000 " is trimmed, then "+82" becomes "0" giving "0 10-0000-0000",
     * then the dashes and spaces are removed, giving "01000000000". "+82" is replaced anywhere in
     * the string, not only at the start.
     */
    private fun normalizePhone(input: String): String {
        return input.trim()
            .replace("+82", "0")
            .replace("-", "")
            .replace("\\s".toRegex(), "")
    }

    private fun showSettingsDialog() {
        with(AlertDialog.Builder(activity)) {
            setTitle(R.string.permission_guide_title)
            setMessage(R.string.setting_go)
            setPositiveButton(R.string.app_setting) { dialog, _ ->
                onSettingsClick(dialog)
            }
            setNegativeButton(R.string.common_confirm_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            // The dialog cannot be closed with back or an outside tap, so the user must pick one
            // of the two buttons.
            setCancelable(false)
            create()
            show()
        }
    }

    private fun onSettingsClick(dialog: DialogInterface) {
        SettingsLauncher.launch(activity)
        dialog.dismiss()
    }

    private fun onScriptResult(result: String?) {
        // 스크립트 실행 결과 처리 (필요한 경우에만)
    }
}
