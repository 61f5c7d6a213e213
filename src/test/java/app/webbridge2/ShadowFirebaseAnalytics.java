/*
 * A Robolectric shadow that replaces FirebaseAnalytics' logEvent and setUserProperty with static
 * in-memory records for tests to read back. An event is stored as its name, a space, then the
 * Bundle's toString, or {} for no Bundle. A user property keeps the last value set for each name,
 * in insertion order.
 */
package app.webbridge2;

import android.os.Bundle;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow: Firebase Analytics keeps what the app logs, to be read back by the test. */
@Implements(value = FirebaseAnalytics.class, isInAndroidSdk = false)
public class ShadowFirebaseAnalytics {
    public static final List<String> events = new ArrayList<>();
    public static final Map<String, String> userProperties = new LinkedHashMap<>();

    @Implementation
    protected void logEvent(String name, Bundle params) {
        events.add(name + " " + (params == null ? "{}" : params.toString()));
    }

    @Implementation
    protected void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
