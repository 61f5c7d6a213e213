/*
 * Finishes the application when the dialog reports code 0; every other code is ignored.
 */
package com.ralrivan.presentation.home

import app.common.AppUtils
import app.dialog2.DialogListener

internal class PermissionResultListener : DialogListener {

    override fun onDialogSelected(code: Int) {
        if (code == 0) {
            AppUtils.finishApplication2()
        }
    }
}
