/*
 * Receives the barcode shortcut intent and, when the action matches, opens the barcode screen with
 * the QUICK_MENU request type; it finishes itself only after that launch.
 */
package com.ralrivan.ui.membership;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

public class TrampolineActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        if (intent != null && TextUtils.equals(intent.getAction(), MembershipBarcodeActivity.SHORTCUT_ACTION)) {
            this.launchBarcodeActivity();
        }
    }

    private void launchBarcodeActivity() {
        Intent intentBarcode = new Intent(TrampolineActivity.this, MembershipBarcodeActivity.class);
        // The enum goes as a Serializable extra that getRequestType reads back, giving
        // "reqType=quick" on the barcode URL.
        intentBarcode.putExtra("reqType", MembershipBarcodeActivity.RequestType.QUICK_MENU);

        startActivity(intentBarcode);

        // Finish
        finish();
    }
}
