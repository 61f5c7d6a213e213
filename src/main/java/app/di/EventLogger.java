package app.di;

import java.util.HashMap;
import java.util.Map;

import app.analytics.amplitude.AmplitudeEvent;
import app.analytics.amplitude.UserPropertyOperations;

/**
 * The UTM plug-in of the Amplitude client: keeps the utm source and medium of the marketing link
 * the app was opened with and sets them as user properties on every event. AppModule hands out a
 * new instance to each injection (the application's plug-in, the launcher's field), so they share
 * what the launcher sets.
 */
public class EventLogger extends UserPropertyOperations {
    private static volatile String source;
    private static volatile String medium;

    public void setSource(String source) {
        EventLogger.source = source;
    }

    public void setMedium(String medium) {
        EventLogger.medium = medium;
    }

    @Override
    public AmplitudeEvent transform(AmplitudeEvent event) {
        String source = EventLogger.source, medium = EventLogger.medium;
        if (source == null && medium == null) {
            return event;
        }
        Map<String, Object> utm = new HashMap<>();
        if (source != null) utm.put("utm_source", source);
        if (medium != null) utm.put("utm_medium", medium);
        Map<String, Object> userProperties = event.getUserProperties() == null
                ? new HashMap<>() : new HashMap<>(event.getUserProperties());
        addSetProperties(userProperties, utm);
        event.setUserProperties(userProperties);
        return event;
    }
}
