package app.dortalor.di;

/**
 * Shorts 이벤트 핸들러.
 */
public interface ShortsEventHandler {
    /**
     * It takes no parameters and returns nothing, so callers can pass no event data and get no
     * result.
     */
    void handleEvent();
}
