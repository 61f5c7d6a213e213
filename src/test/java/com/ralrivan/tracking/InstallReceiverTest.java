package com.ralrivan.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    /**
     * The manifest's install-referrer receiver hands the referrer to Adjust and AppsFlyer, which keep it (Adjust, set
     * up for production by the app, logs nothing).
     */
    @Test
    public void referrerBroadcastIsStoredAndLogged() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=stand-in"));
        shadowOf(Looper.getMainLooper()).idle();
        // AppsFlyer, started by the app, writes it from its own thread
        long deadline = System.currentTimeMillis() + 10_000;
        while (app.getSharedPreferences("appsflyer-data", 0).getString("referrer", null) == null
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        assertEquals("utm_source=stand-in", app.getSharedPreferences("appsflyer-data", 0).getString("referrer", null));
        assertTrue(app.getSharedPreferences("adjust_preferences", 0).getString("raw_referrers", "").contains("utm_source=stand-in"));
    }
}
