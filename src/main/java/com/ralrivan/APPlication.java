package com.ralrivan;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.google.firebase.FirebaseApp;

import java.net.CookieHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import analytics.BridgeService;
import app.common.LifecycleStateTracker;
import app.analytics.AnalyticsTracker;
import app.braze.BrazeService;
import app.common.AppStore;
import app.di.BaseApplication;
import app.di.EventLogger;
import app.lanrobex.BuildFlags;
import app.logging.AppLogger;
import app.prefs.PreferenceStore;
import app.webbridge.WebCookieManager;
import com.ralrivan.service.OYPushService;
import remoteconfig.RemoteConfigInterceptor;

/**
 * The application: holds the preferences, the web cookies and the injected app-wide services.
 * Its component is built by {@link BaseApplication}, which injects the fields below in onCreate.
 */
public class APPlication extends BaseApplication implements Configuration.Provider {
    private static final String TAG = "APPlication";

    /** Set first thing in onCreate; Kotlin code reads it as {@code APPlication.instance}. */
    public static APPlication instance;

    // Set by injection in BaseApplication.onCreate (dagger-compiler's APPlication_MembersInjector).
    @Inject
    public BridgeService amplitudeService;
    @Inject
    public AnalyticsTracker appsFlyerService;
    @Inject
    public BrazeService brazeService;
    /** Whether the app is in the foreground; observes the process lifecycle from onCreate. */
    @Inject
    public LifecycleStateTracker lifecycleObserver;
    @Inject
    public RemoteConfigInterceptor remoteConfigService;
    /** The UTM plug-in of Amplitude (AppModule's EventLogger): the marketing link's utm on every event. */
    @Inject
    public EventLogger utmPlugin;

    private PreferenceStore preference;
    private WebCookieManager cookieHandler;
    private final LaunchTracker launchTracker = new LaunchTracker();
    private Object loginInfo;

    public static APPlication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        // Firebase first: the injected services below may call it when they are built.
        FirebaseApp.initializeApp(this);
        preference = new PreferenceStore(this);
        // HTTP requests (java.net) and the web views share the WebView cookie jar.
        cookieHandler = new WebCookieManager();
        CookieHandler.setDefault(cookieHandler);
        // Builds the component and injects this application's fields.
        super.onCreate();
        amplitudeService.initialize(this, getString(R.string.amplitude_api_key));
        amplitudeService.addPlugin(utmPlugin);
        remoteConfigService.initialize();
        // AppsFlyer (attribution, its events, deep links) starts with the app; its dev key is the store's
        // build setting (a stand-in resource here).
        appsFlyerService.init(getString(R.string.appsflyer_dev_key), BuildFlags.isDebug(), null);
        // Adjust starts with the app; its app token is the store's build setting (a stand-in resource here).
        Adjust.onCreate(new AdjustConfig(this, getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_PRODUCTION));
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        createNotificationChannel();
        OYPushService.initTms(this);
        AppLogger.debug(TAG, "APPlication onCreate()");
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.chanel_id),
                    getString(R.string.chanel_nm), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /** WorkManager starts on demand with this (the uploads and widget updates enqueue work). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /** The open screens (BaseActivity subscribes each one). */
    private final AppStore store = new AppStore();

    public AppStore getStore() {
        return store;
    }

    public PreferenceStore getPreference() {
        return preference;
    }

    public LaunchTracker getLaunchTracker() {
        return launchTracker;
    }

    /** Drops (null) or replaces the cached login info; the settings screen clears it after a login. */
    public void setLoginInfo(Object loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * The value of the cookie {@code name} the web view holds for {@code url}: the text after the
     * '=' of the first cookie with that name. Every value reads "" once the
     * auto-login expiry ({@code autoLoginExpDtime}, yyyyMMddHHmmss) has passed. Never null.
     */
    public String getCookieValue(String url, String name) {
        String cookies = CookieManager.getInstance().getCookie(url);
        String result = null;
        if (!TextUtils.isEmpty(cookies)) {
            String[] arr = cookies.split(";");
            for (String cookie : arr) {
                if (cookie.split("=", 2)[0].trim().equals(name)) {
                    int index = cookie.indexOf("=");
                    if (index >= 0) {
                        result = cookie.substring(index + 1).trim();
                    }
                    break;
                }
            }
            if (!TextUtils.isEmpty(result)) {
                for (String cookie : arr) {
                    if (cookie.contains("autoLoginExpDtime")) {
                        String[] parts = cookie.split("=");
                        String timestamp = parts.length > 1 ? parts[1] : null;
                        if (!TextUtils.isEmpty(timestamp)) {
                            try {
                                Date finalDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(timestamp);
                                if (new Date().after(finalDate)) {
                                    AppLogger.debug(TAG, "Cookie Expired!!");
                                    result = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                }
            }
        }
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /** Expires the cookie {@code name} of {@code url} in the web view's cookie jar. */
    public void deleteCookie(String url, String name) {
        cookieHandler.removeCookie(url, name);
    }

    /** Writes the web view's cookies to storage. */
    public void syncCookie2() {
        CookieManager.getInstance().flush();
    }

    /** Tells Adjust when a screen of the app resumes and pauses (its sessions follow them). */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(@NonNull Activity activity) {}

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {}
    }

    /** Marks when the launcher activity started (MainActivity.onCreate calls start). */
    public static final class LaunchTracker {
        private long startedAt;

        public void start() {
            startedAt = SystemClock.elapsedRealtime();
            AppLogger.debug(TAG, "launch started at " + startedAt);
        }
    }
}
