// Stand-in for com.tms.sdk.common.util.NotificationConfig of the TMS push SDK (not served by any registry):
// how the push service shows a message (colour, icon, sound, channel, stacking) and where a tap goes (the
// click action and receiver, the popup activity). Kept in the TMS preferences so a push that arrives before
// the app's screen has started is still shown the same way.
package com.tms.sdk.common.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;

public class NotificationConfig {
    private final Builder b;

    private NotificationConfig(Builder builder) {
        b = builder;
    }

    public void save(SharedPreferences.Editor editor) {
        editor.putInt("noti.color", b.color)
                .putBoolean("noti.expandable", b.expandable)
                .putString("noti.expandSummary", b.expandSummary)
                .putBoolean("noti.ring", b.ring)
                .putBoolean("noti.vibrate", b.vibrate)
                .putBoolean("noti.groupable", b.groupable)
                .putBoolean("noti.stackable", b.stackable)
                .putBoolean("noti.wakeLockScreen", b.wakeLockScreen)
                .putInt("noti.largeIcon", b.largeIcon)
                .putString("noti.clickAction", b.clickAction)
                .putString("noti.clickReceiver", b.clickReceiver == null ? "" : b.clickReceiver.getName())
                .putString("noti.channelName", b.channelName)
                .putString("noti.channelDescription", b.channelDescription)
                .putBoolean("noti.canModifyChannel", b.canModifyChannelByUser)
                .putString("noti.popupActivity", b.popupActivity == null ? "" : b.popupActivity.getName())
                .putBoolean("noti.showPopup", b.showPopup)
                .putBoolean("noti.showPopupOnLock", b.showPopupOnLock)
                .putBoolean("noti.doNotDisturb", b.doNotDisturb);
    }

    public static class Builder {
        private int color;
        private boolean expandable;
        private String expandSummary = "";
        private boolean ring = true;
        private boolean vibrate = true;
        private boolean groupable;
        private boolean stackable;
        private boolean wakeLockScreen;
        private int largeIcon;
        private String clickAction = "";
        private Class<? extends BroadcastReceiver> clickReceiver;
        private String channelName = "";
        private String channelDescription = "";
        private boolean canModifyChannelByUser = true;
        private Class<? extends Activity> popupActivity;
        private boolean showPopup;
        private boolean showPopupOnLock;
        private boolean doNotDisturb;

        public Builder setColor(int color) { this.color = color; return this; }
        public Builder setExpandable(boolean expandable, String summary) { this.expandable = expandable; this.expandSummary = summary == null ? "" : summary; return this; }
        public Builder setRing(boolean ring) { this.ring = ring; return this; }
        public Builder setVibrate(boolean vibrate) { this.vibrate = vibrate; return this; }
        public Builder setGroupable(boolean groupable) { this.groupable = groupable; return this; }
        public Builder setStackable(boolean stackable) { this.stackable = stackable; return this; }
        public Builder setWakeLockScreen(boolean wakeLockScreen) { this.wakeLockScreen = wakeLockScreen; return this; }
        public Builder setLargeIcon(int largeIcon) { this.largeIcon = largeIcon; return this; }
        public Builder setClickListener(String action, Class<? extends BroadcastReceiver> receiver) { this.clickAction = action == null ? "" : action; this.clickReceiver = receiver; return this; }
        public Builder setChannelName(String channelName) { this.channelName = channelName == null ? "" : channelName; return this; }
        public Builder setChannelDescription(String channelDescription) { this.channelDescription = channelDescription == null ? "" : channelDescription; return this; }
        public Builder setCanModifyChannelByUser(boolean canModify) { this.canModifyChannelByUser = canModify; return this; }
        public Builder setPopupActivity(Class<? extends Activity> popupActivity) { this.popupActivity = popupActivity; return this; }
        public Builder setShowPopupActivity(boolean show, boolean onLockScreen) { this.showPopup = show; this.showPopupOnLock = onLockScreen; return this; }
        public Builder setDoNotDisturb(boolean doNotDisturb) { this.doNotDisturb = doNotDisturb; return this; }

        public NotificationConfig create() { return new NotificationConfig(this); }
    }
}
