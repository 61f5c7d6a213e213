// Stand-in for com.adjust.sdk.webbridge.AdjustBridge (com.adjust.sdk:adjust-android-webbridge, not served on
// Maven Central). The app only unregisters the bridge when its web screen closes; nothing in the app registers a
// web view with it, so there is no bridge to release.
package com.adjust.sdk.webbridge;

public final class AdjustBridge {
    private AdjustBridge() {
    }

    public static void unregister() {
    }
}
