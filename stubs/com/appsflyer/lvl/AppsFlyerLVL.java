package com.appsflyer.lvl;

import android.content.Context;

/**
 * Stand-in for AppsFlyer's optional license-verification add-on (com.appsflyer:lvl, not served).
 * The SDK's event path names it; ART loads that path without it, the JVM (Robolectric) does not.
 * No license service is asked: every check answers failure at once, as on a device without it.
 */
public final class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("license verification is not available"));
    }
}
