package app.webbridge;

import android.content.Context;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow: AppsFlyer's SDK (its one implementation class) keeps the events the app logs, to be read back by the test. */
@Implements(className = "com.appsflyer.internal.AFb1vSDK", isInAndroidSdk = false)
public class ShadowAppsFlyer {
    public static final List<String> events = new ArrayList<>();

    @Implementation
    protected void logEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
        events.add(name + " " + values);
    }

    @Implementation
    protected String getAppsFlyerUID(Context context) {
        return "1700000000000-1";
    }
}
