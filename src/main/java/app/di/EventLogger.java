package app.di;

import java.util.HashMap;
import java.util.Map;

import app.analytics.amplitude.AmplitudeEvent;
import app.analytics.amplitude.UserPropertyOperations;

/**
 * The UTM plug-in of the Amplitude client: keeps the utm source and medium of the marketing link
 * the app was opened with and sets them as user properties on every event.
 */
public class EventLogger extends UserPropertyOperations {
    private String source;
    private String medium;

    public void setSource(String source) {
        this.source = source;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    @Override
    public AmplitudeEvent transform(AmplitudeEvent event) {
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
