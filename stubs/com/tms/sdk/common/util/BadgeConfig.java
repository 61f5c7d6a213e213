// Stand-in for com.tms.sdk.common.util.BadgeConfig of the TMS push SDK (not served by any registry): the badge
// settings; the notification badge one decides whether the push channel shows a badge.
package com.tms.sdk.common.util;

import android.content.SharedPreferences;

public class BadgeConfig {
    public final boolean notificationBadgeEnabled;
    public final boolean launcherBadgeEnabled;
    public final boolean launcherBadgeAutoUpdateEnabled;
    public final boolean launcherBadgeAutoClearEnabled;

    private BadgeConfig(Builder builder) {
        notificationBadgeEnabled = builder.notificationBadgeEnabled;
        launcherBadgeEnabled = builder.launcherBadgeEnabled;
        launcherBadgeAutoUpdateEnabled = builder.launcherBadgeAutoUpdateEnabled;
        launcherBadgeAutoClearEnabled = builder.launcherBadgeAutoClearEnabled;
    }

    public void save(SharedPreferences.Editor editor) {
        editor.putBoolean("badge.notification", notificationBadgeEnabled)
                .putBoolean("badge.launcher", launcherBadgeEnabled)
                .putBoolean("badge.launcherAutoUpdate", launcherBadgeAutoUpdateEnabled)
                .putBoolean("badge.launcherAutoClear", launcherBadgeAutoClearEnabled);
    }

    public static class Builder {
        private boolean notificationBadgeEnabled = true;
        private boolean launcherBadgeEnabled;
        private boolean launcherBadgeAutoUpdateEnabled;
        private boolean launcherBadgeAutoClearEnabled;

        public Builder setNotificationBadgeEnabled(boolean enabled) { notificationBadgeEnabled = enabled; return this; }
        public Builder setLauncherBadgeEnabled(boolean enabled) { launcherBadgeEnabled = enabled; return this; }
        public Builder setLauncherBadgeAutoUpdateEnabled(boolean enabled) { launcherBadgeAutoUpdateEnabled = enabled; return this; }
        public Builder setLauncherBadgeAutoClearEnabled(boolean enabled) { launcherBadgeAutoClearEnabled = enabled; return this; }

        public BadgeConfig create() { return new BadgeConfig(this); }
    }
}
