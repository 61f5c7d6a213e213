// Stand-in for com.tms.sdk.push.FCMPushService of the TMS push SDK (not served by any registry), on the real
// FirebaseMessagingService. A new FCM token is kept as the TMS push token; a received TMS message (data keys
// "notiTitle"/"notiMsg"/...) is posted as a notification set up by the registered NotificationConfig, whose tap
// sends the message to the registered click receiver (TMS.clickIntent); with the popup enabled, the popup
// activity is started too.
package com.tms.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tms.sdk.TMS;
import com.tms.sdk.bean.PushMsg;

import java.util.Map;

public class FCMPushService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "tms_push";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        TMS.getInstance(this).prefs().edit().putString("pushToken", token == null ? "" : token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        PushMsg msg = new PushMsg(extras);
        TMS tms = TMS.getInstance(this);
        SharedPreferences prefs = tms.prefs();
        if (prefs.getBoolean("debugEnabled", false)) {
            Log.d(prefs.getString("debugTag", "TMS"), "push " + extras);
        }
        if (TextUtils.isEmpty(msg.notiTitle) && TextUtils.isEmpty(msg.notiMsg)) return;

        NotificationManager manager = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = prefs.getString("noti.channelName", "");
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    name.isEmpty() ? getPackageName() : name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(prefs.getString("noti.channelDescription", ""));
            channel.setShowBadge(prefs.getBoolean("badge.notification", true));
            manager.createNotificationChannel(channel);
        }

        int id = prefs.getBoolean("noti.stackable", false)
                ? (msg.msgId != null ? msg.msgId.hashCode() : (int) System.currentTimeMillis()) : 0;
        Intent click = tms.clickIntent(extras);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent tap = prefs.getString("noti.clickReceiver", "").isEmpty()
                ? PendingIntent.getActivity(this, id, click, flags)
                : PendingIntent.getBroadcast(this, id, click, flags);
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this))
                .setSmallIcon(icon)
                .setContentTitle(msg.notiTitle)
                .setContentText(msg.notiMsg)
                .setContentIntent(tap)
                .setAutoCancel(true);
        int defaults = (prefs.getBoolean("noti.ring", true) ? Notification.DEFAULT_SOUND : 0)
                | (prefs.getBoolean("noti.vibrate", true) ? Notification.DEFAULT_VIBRATE : 0);
        builder.setDefaults(defaults);
        int color = prefs.getInt("noti.color", 0);
        if (color != 0) builder.setColor(color);
        int largeIcon = prefs.getInt("noti.largeIcon", 0);
        if (largeIcon != 0) builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIcon));
        if (prefs.getBoolean("noti.expandable", false)) {
            builder.setStyle(new Notification.BigTextStyle().bigText(msg.notiMsg)
                    .setSummaryText(prefs.getString("noti.expandSummary", "")));
        }
        if (prefs.getBoolean("noti.groupable", false)) builder.setGroup(getPackageName());
        manager.notify(id, builder.build());

        String popup = prefs.getString("noti.popupActivity", "");
        if (prefs.getBoolean("noti.showPopup", false) && !popup.isEmpty()) {
            startActivity(new Intent().setClassName(this, popup).putExtras(extras)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
