// Stand-in for com.tms.sdk.DefaultDialog of the TMS push SDK (not served by any registry): the popup activity
// the push service starts when the popup is enabled. It shows the message's title and text; "OK" acts as a tap
// on the notification (TMS.clickIntent), either button closes it.
package com.tms.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.tms.sdk.bean.PushMsg;

public class DefaultDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        PushMsg msg = new PushMsg(extras);
        new AlertDialog.Builder(this)
                .setTitle(msg.notiTitle)
                .setMessage(msg.notiMsg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    android.content.Intent click = TMS.getInstance(this).clickIntent(extras);
                    if (TMS.getInstance(this).prefs().getString("noti.clickReceiver", "").isEmpty()) startActivity(click);
                    else sendBroadcast(click);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
