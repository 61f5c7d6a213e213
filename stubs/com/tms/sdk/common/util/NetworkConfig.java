// Stand-in for com.tms.sdk.common.util.NetworkConfig of the TMS push SDK (not served by any registry): the
// timeout and retry settings the app gives TMS, kept with the other TMS settings.
package com.tms.sdk.common.util;

import android.content.SharedPreferences;

public class NetworkConfig {
    public final int timeout;
    public final int retryCount;
    public final float backoffMultiplier;

    private NetworkConfig(Builder builder) {
        timeout = builder.timeout;
        retryCount = builder.retryCount;
        backoffMultiplier = builder.backoffMultiplier;
    }

    public void save(SharedPreferences.Editor editor) {
        editor.putInt("net.timeout", timeout).putInt("net.retryCount", retryCount)
                .putFloat("net.backoffMultiplier", backoffMultiplier);
    }

    public static class Builder {
        private int timeout;
        private int retryCount;
        private float backoffMultiplier = 1f;

        public Builder setTimeout(int timeout) { this.timeout = timeout; return this; }
        public Builder setRetryCount(int retryCount) { this.retryCount = retryCount; return this; }
        public Builder setBackoffMultiplier(float backoffMultiplier) { this.backoffMultiplier = backoffMultiplier; return this; }

        public NetworkConfig create() { return new NetworkConfig(this); }
    }
}
