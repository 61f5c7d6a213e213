package com.ralrivan.config;

import com.ralrivan.APPlication;

import app.prefs.PreferenceKey;
import app.url.ServerUrls;

/** The app's classic (form-posting) APIs on the store's server. */
public class Api {
    public enum ApiEndpoint {
        PUSHID_SET("/m/app/api/v1/push-id"),
        SHORTCUT_GET("/m/app/api/v1/shortcut");

        private final String path;

        ApiEndpoint(String path) {
            this.path = path;
        }

        /** On the app's server (ServerUrls). */
        public String getUrl() {
            return ServerUrls.INSTANCE.getBaseUrl() + path;
        }

        /** On the test server typed in the debug settings (PREFERENCE_TEST_SERVER_INPUT). */
        public String getTestUrl() {
            return APPlication.getInstance().getPreference()
                    .getValue(PreferenceKey.PREFERENCE_TEST_SERVER_INPUT, ServerUrls.INSTANCE.getBaseUrl()) + path;
        }
    }
}
