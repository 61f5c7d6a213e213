// Stand-in for com.tms.sdk.TMS of the TMS push SDK (not served by any registry). It keeps what the app
// registers (server key and URL, notification and badge settings, the push token, the message and marketing
// flags) in the app's own preferences; it talks to no TMS server.
package com.tms.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tms.sdk.common.util.BadgeConfig;
import com.tms.sdk.common.util.NetworkConfig;
import com.tms.sdk.common.util.NotificationConfig;

public class TMS {
    private static final String PREFS = "tms_sdk";
    private static TMS instance;

    private final Context context;

    private TMS(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TMS getInstance(Context context) {
        if (instance == null) instance = new TMS(context);
        return instance;
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The token the push service last received, or "" before the first one. */
    public String getPushToken() {
        return prefs().getString("pushToken", "");
    }

    /** The marketing flag last set with SetConfig ("N" until then). */
    public String getMktFlag() {
        return prefs().getString("mktFlag", "N");
    }

    /** True once build() has registered an app key and a server URL. */
    public boolean isRegistered() {
        return !prefs().getString("serverAppKey", "").isEmpty() && !prefs().getString("serverUrl", "").isEmpty();
    }

    /**
     * The broadcast a tap on a message sends: the click action to the click receiver set in the
     * notification settings, carrying the message; the app's launcher screen when none is set.
     */
    public Intent clickIntent(Bundle message) {
        String receiver = prefs().getString("noti.clickReceiver", "");
        Intent intent;
        if (receiver.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(prefs().getString("noti.clickAction", "")).setClassName(context, receiver);
        }
        return intent.putExtras(message);
    }

    public static class Builder {
        private boolean debugEnabled;
        private String debugTag = "TMS";
        private boolean privateEnabled;
        private String firebaseSenderId = "";
        private String serverAppKey = "";
        private String serverUrl = "";
        private NetworkConfig networkConfig;
        private NotificationConfig notificationConfig;
        private BadgeConfig badgeConfig;

        public Builder setDebugEnabled(boolean debugEnabled) { this.debugEnabled = debugEnabled; return this; }
        public Builder setDebugTag(String debugTag) { this.debugTag = debugTag; return this; }
        public Builder setPrivateEnabled(boolean privateEnabled) { this.privateEnabled = privateEnabled; return this; }
        public Builder setFirebaseSenderId(String firebaseSenderId) { this.firebaseSenderId = firebaseSenderId; return this; }
        public Builder setServerAppKey(String serverAppKey) { this.serverAppKey = serverAppKey; return this; }
        public Builder setServerUrl(String serverUrl) { this.serverUrl = serverUrl; return this; }
        public Builder setNetworkConfig(NetworkConfig networkConfig) { this.networkConfig = networkConfig; return this; }
        public Builder setNotificationConfig(NotificationConfig notificationConfig) { this.notificationConfig = notificationConfig; return this; }
        public Builder setBadgeConfig(BadgeConfig badgeConfig) { this.badgeConfig = badgeConfig; return this; }

        /** Registers the settings; the push service and the click receiver read them from then on. */
        public TMS build(Context context) {
            TMS tms = getInstance(context);
            SharedPreferences.Editor editor = tms.prefs().edit()
                    .putBoolean("debugEnabled", debugEnabled)
                    .putString("debugTag", debugTag)
                    .putBoolean("privateEnabled", privateEnabled)
                    .putString("firebaseSenderId", firebaseSenderId == null ? "" : firebaseSenderId)
                    .putString("serverAppKey", serverAppKey == null ? "" : serverAppKey)
                    .putString("serverUrl", serverUrl == null ? "" : serverUrl);
            if (networkConfig != null) networkConfig.save(editor);
            if (notificationConfig != null) notificationConfig.save(editor);
            if (badgeConfig != null) badgeConfig.save(editor);
            editor.apply();
            return tms;
        }
    }
}
