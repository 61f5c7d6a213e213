/*
 * Copies already-built dependencies into fields of the application instance, one static method per
 * field, so a component can fill them during injection. Parameter and method names differ from the
 * fields they write; for example, injectHandler stores a BridgeService into amplitudeService.
 */
package app.di;

import com.ralrivan.APPlication;

import analytics.BridgeService;
import app.analytics.AnalyticsTracker;
import app.braze.BrazeService;
import app.common.LifecycleStateTracker;
import remoteconfig.RemoteConfigInterceptor;

/**
 * APPlication 필드 주입.
 */
public abstract class AppFieldInjector {
    public static void injectHandler(APPlication instance, BridgeService handler) {
        instance.amplitudeService = handler;
    }

    public static void injectSession(APPlication instance, AnalyticsTracker session) {
        instance.appsFlyerService = session;
    }

    public static void injectRouter(APPlication instance, BrazeService router) {
        instance.brazeService = router;
    }

    public static void injectGateway(APPlication instance, LifecycleStateTracker gateway) {
        instance.lifecycleObserver = gateway;
    }

    public static void injectRepository(APPlication instance, EventLogger repository) {
        // Stores the EventLogger in utmPlugin with no null check, so passing null clears the
        // field.
        instance.utmPlugin = repository;
    }

    public static void injectTracker(APPlication instance, RemoteConfigInterceptor tracker) {
        instance.remoteConfigService = tracker;
    }
}
