package app.di;

import android.content.Context;

import analytics.AmplitudeTracker;
import analytics.BridgeService;
import app.analytics.AnalyticsTracker;
import app.analytics.AppsFlyerAnalytics;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import javax.inject.Singleton;

/**
 * Bindings the first commit's modules lack: interfaces bound to their implementations
 * ({@code @Binds}) and classes without an {@code @Inject} constructor, for the types the modules,
 * the entry points and the {@code @Inject} fields and constructors ask for. The SDK clients are
 * singletons: the application initializes the one instance everybody uses.
 */
@Module
public abstract class AppBindings {
    @Binds
    @Singleton
    abstract BridgeService bindAmplitude(AmplitudeTracker tracker);

    @Provides
    @Singleton
    static AnalyticsTracker provideAppsFlyer(@ApplicationContext Context context) {
        return new AppsFlyerAnalytics(context);
    }
}
