/*
 * Relays the barcode shortcut: when the launching intent carries the barcode shortcut action, it
 * opens MembershipBarcodeActivity with the QUICK_MENU entry point and finishes. A null intent or
 * any other action starts nothing.
 */
package com.ralrivan.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 중계 액티비티 (트램플린).
 * 바코드 숏컷 액션으로 진입하면 회원 바코드 화면을 띄운다.
 *
 */
// ------------------------------------------------------------------------------------------------
public class TrampolineActivity extends AppCompatActivity {

	private void handleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (TextUtils.equals(action, MembershipBarcodeActivity.BARCODE_SHORTCUT_ACTION)) {
				launchBarcodeActivity();
			}
		}
	}

	private void launchBarcodeActivity() {
		Intent intent = new Intent(this, MembershipBarcodeActivity.class);
		// The enum travels as a Serializable extra. MembershipBarcodeActivity reads it back and
		// sends reqType=quick.
		intent.putExtra("reqType", MembershipBarcodeActivity.EntryPoint.QUICK_MENU);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}
}
