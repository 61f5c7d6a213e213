/*
 * Forwards a launcher shortcut to the membership barcode screen. onCreate prepares PipActivity
 * first. Then an intent whose action matches the barcode shortcut action starts
 * MembershipBarcodeActivity with the QUICK_MENU request type, and this activity finishes.
 */
package com.ralrivan.presentation.membership

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralrivan.presentation.membership.MembershipBarcodeActivity.RequestType
import com.ralrivan.presentation.live.PipActivity

class TrampolineActivity : AppCompatActivity() {

    private fun handleIntent(intent: Intent?) {
        // Only the shortcut action is handled; other actions start nothing.
        if (intent?.action == MembershipBarcodeActivity.shortcutAction) {
            launchMembershipBarcode()
        }
    }

    private fun launchMembershipBarcode() {
        startActivity(
            Intent(
                this,
                MembershipBarcodeActivity::class.java
            ).apply {
                putExtra(
                    "reqType",
                    RequestType.QUICK_MENU
                )
            }
        )

        // Finishing right after the start keeps this activity out of the back stack.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PipActivity.prepare()
        handleIntent(intent)
    }
}
