package app.di;

/**
 * The UTM plug-in: keeps the utm source and medium of the marketing link the app was opened with.
 */
public class EventLogger {
    private String source;
    private String medium;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }
}
