/*
 * Tests the Firebase messaging service on two paths. receiveAndTap delivers a message, checks its
 * notification's channel, title and text, sends its content intent and returns the launcher intent
 * that started. The push URL extra is absent for empty or missing data and is the server base plus
 * the l path when l is given. The launcher, first loaded on the home page, is then given that
 * intent and must load the pushed page. For a new token, the push SDK must hold it, and the
 * server's push-id list must come to contain it.
 */
package com.ralrivan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import app.prefs.PreferenceKey;
import app.url.ServerUrls;
import com.google.firebase.messaging.RemoteMessage;
import com.ralrivan.APPlication;
import com.ralrivan.R;
import com.ralrivan.StandInServerRule;
import com.ralrivan.presentation.home.MainActivity;
import com.tms.sdk.TMS;
import java.net.URL;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OYPushServiceTest {
    @Rule public final StandInServerRule server = new StandInServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Posts the pushed message and taps its notification; returns the screen the tap started. */
    private Intent receiveAndTap(OYPushService service, String id, String data) throws Exception {
        // Each message carries its id in title and text, so notifications posted within one test
        // can be told apart.
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm").addData("i", id)
                .addData("notiTitle", "Sale " + id).addData("notiMsg", "Today only " + id);
        if (data != null) message.addData("d", data);
        service.onMessageReceived(message.build());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification is looked up by id.hashCode(), so the service must post it under that
        // number; "m1" is found under "m1".hashCode().
        Notification posted = shadowOf(manager).getNotification(id.hashCode());
        assertEquals(app.getString(R.string.default_notification_channel_name),
                manager.getNotificationChannel(posted.getChannelId()).getName().toString());
        assertEquals("Sale " + id, posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Today only " + id, posted.extras.getString(Notification.EXTRA_TEXT));
        // Sending the PendingIntent and then idling the main looper makes the started activity
        // visible on the application shadow.
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralrivan.presentation.home.MainActivity", started.getComponent().getClassName());
        return started;
    }

    private static void waitForPage(MainActivity activity, String url) throws InterruptedException {
        String loaded = null;
        // Polls up to 400 times, 25 ms apart, about 10 s, idling the main looper each round. A
        // null web view, before the fragment exists, counts as nothing loaded.
        for (int i = 0; i < 400 && !url.equals(loaded); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            loaded = activity.getWebView() == null ? null : shadowOf(activity.getWebView()).getLastLoadedUrl();
            Thread.sleep(25);
        }
        assertEquals(url, loaded);
    }

    @Test
    public void pushIsShownAndItsTapOpensTheLauncherOnTheLinkOrHome() throws Exception {
        String base = server.base;
        ActivityController<MainActivity> launcher = null;
        try {
            OYPushService service = Robolectric.setupService(OYPushService.class);
            // m2 and m3 go first; each tap consumes its own started intent, so m1's intent is the
            // one carried on to the launcher.
            assertFalse(receiveAndTap(service, "m2", "{}").hasExtra("INTENT_EXTRA_PUSHURL"));
            assertFalse(receiveAndTap(service, "m3", null).hasExtra("INTENT_EXTRA_PUSHURL"));
            Intent withLink = receiveAndTap(service, "m1", "{\"l\":\"/m/event/sale.do\"}");
            assertEquals(base + "/m/event/sale.do", withLink.getStringExtra("INTENT_EXTRA_PUSHURL"));

            // The tap reaches the launcher (here open on the home page) and it loads the pushed page.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace()); // Firebase Sessions under Robolectric
            launcher = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = launcher.get();
            // Waiting for home first means the later wait can only be met by a load that follows
            // the new intent.
            waitForPage(activity, ServerUrls.INSTANCE.homeUrl());
            // newIntent delivers the tap's intent to the launcher that is already running, the
            // onNewIntent path.
            launcher.newIntent(withLink);
            waitForPage(activity, base + "/m/event/sale.do");
        } finally {
            // Kept in finally so that a failed wait still destroys the launcher and flushes the
            // looper.
            if (launcher != null) launcher.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newTokenIsRegisteredWithTmsAndTheServer() throws Exception {
        String base = server.base;
        // Stored before onNewToken so the device id is already present when the token is handled.
        APPlication.getInstance().getPreference().putValue(PreferenceKey.PREFERENCE_DEVICE_ID, "DEV1");
        Robolectric.setupService(OYPushService.class).onNewToken("token-1");

        assertEquals("token-1", TMS.getInstance(app).getPushToken());
        // the message server that the SDK sends the token and settings to is reached over https
        assertTrue(TMS.getInstance(app).prefs().getString("serverUrl", "").startsWith("https://"));
        String registered = "";
        // Polls the server's push-id list up to 50 times at 100 ms, about 5 s, since registration
        // completes after onNewToken returns.
        for (int i = 0; i < 50 && !registered.contains("token-1"); i++) {
            Thread.sleep(100);
            registered = new String(new URL(base + "/m/app/api/v1/push-id").openStream().readAllBytes());
        }
        // The fragment closes the array right after the token, so the list must hold token-1
        // alone.
        assertTrue(registered, registered.contains("\"pushIds\":[\"token-1\"]"));
    }
}
