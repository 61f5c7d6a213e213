package com.miui.referrer.api;

/**
 * Stand-in for the listener of Xiaomi's GetApps install-referrer library (com.miui.referrer, not served).
 * The AppsFlyer SDK's start names it in a class it only uses once the library's client is found (it looks the
 * client up by name first, and the client is absent here); ART loads the SDK's start without it, the JVM
 * (Robolectric) does not. Just the interface: nothing here calls it.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
