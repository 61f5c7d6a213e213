/*
 * Runs the app's main screen as a shell around one WebView and drives its startup, deep links and
 * native features. onCreate stops early on a root or emulator check; otherwise initViews wires the
 * WebView, its clients, swipe refresh, a broadcast receiver and the TMS push SDK, then the session
 * manager starts. Startup continues through numbered messages to handleMessage: once both the
 * intro-received and splash-finished flags are set, startMainOrGuide sends either the
 * service-guide or the main-start message, and main start removes the splash and replays any
 * pending intent URL or stored trackingUrl 300 ms later. Links from the launch intent,
 * onNewIntent, dynamic links and "BR_MAIN" broadcasts all go through handleIntentUrl2. Results
 * from picker, scanner, guide and permission flows come back as JavaScript calls or page loads on
 * the WebView.
 */
package com.ralrivan.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m;
import androidx.fragment.app.t;

import c.a.a.p;
import c.a.a.u;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.webbridge.AdjustBridge;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralrivan.APPlication;
import com.ralrivan.R;
import com.ralrivan.config.AppConfig;
import com.ralrivan.config.PageUrl;
import com.ralrivan.config.PayUrl;
import com.ralrivan.config.PermissionCode;
import com.ralrivan.config.ServerConfig;
import com.ralrivan.core.api.ApiClient;
import com.ralrivan.core.api.request.ApiRequest;
import com.ralrivan.core.api.request.RequestBuilder;
import com.ralrivan.core.session.SessionManager;
import com.ralrivan.feature.image.ImageUploader;
import com.ralrivan.feature.result.ActivityResultHandler;
import com.ralrivan.feature.splash.SplashView;
import com.ralrivan.module.network.request.RequestSettingBean;
import com.ralrivan.module.push.PushHandler;
import com.ralrivan.module.push.TMSNotificationClickReceiver;
import com.ralrivan.module.push.TMSPushService;
import com.ralrivan.module.web.CookieManagerCustom;
import com.ralrivan.module.web.CustomSwipeLayout;
import com.ralrivan.module.web.DeviceInfo;
import com.ralrivan.module.web.PushUrlHandler;
import com.ralrivan.module.web.WebChromeClientCustom;
import com.ralrivan.module.web.WebViewClientBase;
import com.ralrivan.module.web.WebViewCustom;
import com.ralrivan.ui.base.BaseActivity;
import com.ralrivan.ui.live.PipActivity;
import com.ralrivan.ui.tutorial.ServiceGuideActivity;
import com.ralrivan.util.RootChecker;
import com.ralrivan.util.SettingsNavigator;
import com.ralrivan.util.Utils;
import com.ralrivan.util.bio.BioLoginManager;
import com.ralrivan.util.bio.BioSupport;
import com.ralrivan.util.dialog.CommonDialog;
import com.ralrivan.util.dialog.PermissionRequestDialog;
import com.ralrivan.util.event.BioLoginEvent;
import com.ralrivan.util.event.EventBus;
import com.ralrivan.util.handler.DelayedTaskRunner;
import com.ralrivan.util.handler.MessageDispatcher;
import com.ralrivan.util.location.PermissionDialog;
import com.ralrivan.util.location.PermissionListener;
import com.ralrivan.util.log.Logger;
import com.ralrivan.util.permission.PermissionEvent;
import com.ralrivan.util.permission.PermissionHelper;
import com.ralrivan.util.preference.PreferenceKey;
import com.ralrivan.util.preference.Preferences;
import com.tms.sdk.DefaultDialog;
import com.tms.sdk.TMS;
import com.tms.sdk.api.request.SetConfig;
import com.tms.sdk.common.util.BadgeConfig;
import com.tms.sdk.common.util.NetworkConfig;
import com.tms.sdk.common.util.NotificationConfig;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements Handler.Callback, and the activity is passed as both arguments when the
 * MessageDispatcher is built. handleMessage is therefore where startup steps and page-control
 * requests meet, and it can read and change every field below.
 */
public class MainActivity extends BaseActivity implements Handler.Callback {
    /**
     * Static switch read only by clearWebCacheIfDebug. When it is true, each goHome2 call clears
     * the WebView cache after starting the home page load.
     */
    public static boolean debugMode = false;

    /**
     * Taken from the runtime class's simple name. It is the log tag and also the tag under which
     * the common and permission dialogs are added.
     */
    private final String tag = this.getClass().getSimpleName();

    private RelativeLayout mainLayout;
    private ProgressBar progressBar;
    private CustomSwipeLayout swipeLayout;
    private WebViewCustom webView;
    WebChromeClientCustom webChromeClient;

    private SplashView splashView;

    /**
     * Becomes true on the main-start message. Until then, a tracking URL that arrives by broadcast
     * is kept in trackingUrl instead of being loaded at once.
     */
    private boolean mainStarted = false;

    /**
     * Paired with introReceived. startMainOrGuide runs only after both are true, and both are
     * reset together so the routing happens once for each intro/splash pair.
     */
    private boolean splashFinished = false;
    private boolean introReceived = false;

    private SessionManager sessionManager;
    /**
     * Comes from the intro-received message's Boolean payload. When it is false, startMainOrGuide
     * routes as usual but does not send the push token.
     */
    private boolean callPushApi = true;
    /**
     * Set when the page reports its menu as shown ("Y" on message 8894), and cleared by
     * SwipeWebViewClient at each page start. While it is true, scrolling back to the top does not
     * re-enable swipe refresh.
     */
    public boolean menuHidden;
    /**
     * Holds a tracking link received before main start. handleStartIntent uses it only when the
     * intent has no URL, and handleIntentUrl2 sets it to null after handling any non-empty URL.
     */
    private String trackingUrl;

    /**
     * True when the launch intent carries INTENT_EXTRA_GOHOME_CLEAR. In that case onCreate skips
     * the session reset, the progress bar and sessionManager.start().
     */
    private boolean goHomeClear = false;

    private ImageUploader imageUploader;
    /**
     * True while a base64 image call to the page is pending. Hiding the progress bar through
     * message 8889, or pressing back, resets the uploader and clears this flag.
     */
    private boolean imageUploading;
    private PermissionHelper permissionHelper;

    private ActivityResultHandler activityResultHandler;
    private MessageDispatcher messageHandler;
    private DelayedTaskRunner delayedRunner;

    /**
     * Kept so onDestroy can unregister it. It stays null when onCreate returns early after the
     * root check.
     */
    private MainActivityReceiver receiver;

    // Callback from Location permission request
    PermissionListener locationListener = new PermissionListener() {
        @Override
        public void onLocationSettingsChanged(boolean locationEnabled, boolean backgroundLocationEnabled) {
            // Chrome-client location is switched off on this path whatever the flags are. The page
            // receives both flags as Y/N strings; for example, location on and background off
            // calls setLocationSettings with "Y", "N".
            webChromeClient.setLocationEnabled(false);
            String bgSetting = backgroundLocationEnabled ? "Y" : "N";
            webView.loadUrl(DeviceInfo.buildCall("setLocationSettings", locationEnabled ? "Y" : "N", bgSetting));
        }

        @Override
        public void onLocationAllowed() {
            // Both flags are reported as "Y" here, and the chrome client's location is switched on
            // before the page is told.
            webChromeClient.setLocationEnabled(true);
            webView.loadUrl(DeviceInfo.buildCall("setLocationSettings", "Y", "Y"));
        }
    };

    private String getTmsServerUrl() {
        // Debug builds choose the server from the stored TMS server type, which defaults to 2 and
        // is written by setTmsServerType. Release builds always use the fixed production address.
        return AppConfig.DEBUG ? ServerConfig.getTmsUrl(APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_TMS_SERVER_TYPE, 2)) : "https://pmsg.store.example/msg-api/";
    }

    private void goHome2() {
        // Called from the intro-received message, possibly while the splash still covers the
        // screen. The WebView, hidden by initViews, is made visible only after the load starts.
        Logger.d(tag, "goHome()");

        int testType = APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_TEST_SERVER, 0);
        // Value 3 is the custom test server written by applyServerSetting. For it, the home page
        // is built from ServerConfig.baseUrl plus REALHOMEPAGE's real path instead of HOMEPAGE's
        // fixed URL.
        if (testType == 3) {
            webView.loadUrl(ServerConfig.baseUrl + PageUrl.REALHOMEPAGE.getRealUrl());
        }
        else {
            webView.loadUrl(PageUrl.HOMEPAGE.getUrl());
        }

        clearWebCacheIfDebug();
        webView.updateUserAgent();
        webView.setVisibility(View.VISIBLE);
    }

    private void handleFirebaseLink(final Intent intent) {
        Logger.d(tag, "handleFirebaseLinkUrl");
        // Resolves the link asynchronously, with both callbacks tied to this activity. Success
        // routes a URL to handleIntentUrl2, and failure is only logged. handleLaunchIntent reaches
        // this only when there is no push-URL extra.
        com.google.firebase.j.a_2.b()
                .a(intent)
                .g(this, new c.c.a.d.e.f_2<com.google.firebase.j.b_2>() {
                    @Override
                    public void onSuccess(com.google.firebase.j.b_2 pendingDynamicLinkData) {
                        String firebaseUrl = null;
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.a();
                            firebaseUrl = deepLink.toString();
                        }

                        // A link from the success result takes priority. If the result is null or
                        // gives an empty string, the data URI of the intent passed in (not
                        // getIntent()) is used instead.
                        if (!TextUtils.isEmpty(firebaseUrl)) {
                            handleIntentUrl2(firebaseUrl);
                            Logger.d(tag, "FirebaseDynamicLink move " + firebaseUrl);
                        }
                        else {
                            Uri data = intent.getData();
                            if (data != null) {
                                Logger.d(tag, "intent move " + data.toString());
                                String url = data.toString();
                                handleIntentUrl2(url);
                            }
                        }
                    }
                })
                .d(this, new c.c.a.d.e.e_2() {
                    @Override
                    public void a(Exception e) {
                        Logger.d(tag, "getDynamicLink:onFailure " + e);
                    }
                });
    }

    private void handleIntentUrl2(String url) {
        // The empty check returns before the tracking URL is cleared, so an empty input leaves
        // trackingUrl intact.
        Logger.d(tag, "handleIntentUrl()" + url);

        if (TextUtils.isEmpty(url))
            return;

        Logger.v(tag, "----------------------------------");
        Logger.v(tag, "----------------------------------");
        // The push URL handler gets the first chance. Only when it returns false is the URL
        // treated as a web page or as a plain app-start scheme.
        if (new PushUrlHandler(null).handle(null, url, this)) {
            Logger.d(tag, "Scheme push url processed!!");
        }
        else {
            if (url.toLowerCase().startsWith("http") && Utils.isAllowedUrl(url)) {
                APPlication.getInstance().getCacheManager().prepare();
                if (webView != null) {
                    webView.loadUrl(url);
                    Logger.d(tag, "Http push url processed!!");
                }
            }
            else
                Logger.d(tag, "Not a push. It is app start scheme = " + url);
        }
        // Cleared whichever branch ran, so a stored tracking link cannot be replayed by a later
        // handleStartIntent.
        trackingUrl = null;
        Logger.v(tag, "----------------------------------");
        Logger.v(tag, "----------------------------------");
    }

    private void initViews()
    {
        // The helper objects are created first because the WebView clients and the permission and
        // result paths below use them.
        messageHandler = new MessageDispatcher(this, this);
        delayedRunner = new DelayedTaskRunner(this);
        imageUploader = new ImageUploader(this);
        activityResultHandler = new ActivityResultHandler(this);
        permissionHelper = new PermissionHelper(this);

        receiver = new MainActivityReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BR_MAIN");
        // Registered with a broadcast permission, so only senders holding
        // "com.ralrivan.mypermission" reach the receiver. It is registered before webView is
        // assigned; onHandleBroadcastMessage returns early while webView is null, so an early
        // broadcast is ignored.
        registerReceiver(receiver, intentFilter, "com.ralrivan.mypermission", null);

        webView = this.findViewById(R.id.webView);
        progressBar = this.findViewById(R.id.vg_progress);

        // Header
        RelativeLayout headerLayout = this.findViewById(R.id.vg_header);
        RelativeLayout backHeaderLayout = headerLayout.findViewById(R.id.vg_back_header);
        RelativeLayout backBtnLayout = backHeaderLayout.findViewById(R.id.btn_back);
        // The header back button goes through onBackPressed, so it follows the same web-history
        // and pay-landing rules as the system back key.
        backBtnLayout.setOnClickListener(v -> onBackClick(v));

        swipeLayout = (CustomSwipeLayout)this.findViewById(R.id.swipeRefresh);
        swipeLayout.setColorSchemeResources(R.color.red, R.color.blue, R.color.green, R.color.yellow, R.color.lime);
        // A pull-to-refresh reloads the current page through JavaScript instead of re-requesting
        // the stored URL.
        swipeLayout.setOnRefreshListener(() -> onRefresh2());

        // Every scroll change re-evaluates swipe refresh, so it is available only while the page
        // is at the top.
        webView.getViewTreeObserver().addOnScrollChangedListener(() -> updateSwipeEnabled());
        webChromeClient = new WebChromeClientCustom(this, swipeLayout);
        webChromeClient.setProgressBar(progressBar);
        // Refresh starts disabled on the chrome client. updateSwipeEnabled and message 8894 later
        // decide when the layout may refresh.
        webChromeClient.setRefreshEnabled(false);
        webChromeClient.setActivityResultHandler(activityResultHandler);
        webChromeClient.setLocationListener(locationListener);
        webView.setWebChromeClient(webChromeClient);
        WebViewClientBase webViewClient = new SwipeWebViewClient(swipeLayout);
        webView.setWebViewClient(webViewClient);

        progressBar.setVisibility(View.GONE);
        // Both stay hidden until onCreate shows the progress bar and goHome2 reveals the WebView.
        webView.setVisibility(View.GONE);

        // TMS is configured before the session manager is initialized, so the push SDK exists
        // before any session step runs.
        initTms();

        sessionManager.initialize();
    }

    private void resetSession() {
        // Any exception while clearing session cookies, including a failed cast of the default
        // CookieHandler, is only printed so the rest of the reset still runs.
        try {
            if(AppConfig.DEBUG) {
                Logger.v(tag, "Before remove session cookie");
                // Debug builds remove the custInfo cookie for the cookie domain's "/m" path both
                // before and after the session cookies are cleared.
                APPlication.getInstance().removeCookie(ServerConfig.getCookieDomain() + "/m", "custInfo");
            }

            CookieManagerCustom cookieManager = (CookieManagerCustom)CookieHandler.getDefault();
            cookieManager.clearSessionCookie();
        }
        catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if(AppConfig.DEBUG) {
            Logger.v(tag, "After remove session cookie");
            APPlication.getInstance().removeCookie(ServerConfig.getCookieDomain() + "/m", "custInfo");
        }

        m fm = getSupportFragmentManager();

        int backStackCount = fm.c0();

        // The second fm call is made only when backStackCount is positive, so an empty stack is
        // not touched.
        if (backStackCount > 0) {
            fm.H0(null, 1);
        }

        List<Fragment> fragmentList = fm.g0();

        if(fragmentList != null) {
            for(Fragment fragment : fragmentList) {
                // Null entries are skipped. Each remaining fragment gets its own ft from fm,
                // applied separately.
                if(fragment != null) {
                    t ft = fm.i();
                    ft.n(fragment);
                    ft.h();
                }
            }
        }
        // After the reset, the app subscribes to the "ralrivan" Firebase topic and asks TMS for
        // the push token again.
        FirebaseMessaging.getInstance().subscribeToTopic("ralrivan");
        TMS.getInstance(this).getPushToken();
    }

    private void handleStartIntent(Intent intent) {
        // Runs 300 ms after main start. A URL in the intent (the push extra first, then the data
        // URI) takes precedence over a stored tracking URL.
        String url = getUrlFromIntent(intent);
        if(!TextUtils.isEmpty(url)) {
            handleIntentUrl2(url);
            // Clearing the activity intent means a later main-start message finds no intent and
            // does not replay the same link.
            setIntent(null);
            return;
        }

        if(!TextUtils.isEmpty(trackingUrl)) {
            Logger.d(tag, "mTrackingUrl "+ trackingUrl);
            handleIntentUrl2(trackingUrl);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onRefresh2() {
        Logger.d(tag, "onRefresh() called by swipe");
        if (webView != null) {
            // Calls reload(true) in the page itself, so the page's current state, not the
            // WebView's last loaded URL, decides what reloads.
            webView.loadUrl("javascript:window.location.reload( true )");
        }
    }

    private void updateSwipeEnabled() {
        // Only at scroll position 0 can swipe refresh be turned on; any other position turns it
        // off. The host must match the whole pattern, so "m.store.example" passes but
        // "store.example.org" does not. An empty host or a hidden menu returns without changing
        // the current state.
        if (webView.getScrollY() == 0) {
            String domain = DeviceInfo.getHost(webView.getUrl());
            if (TextUtils.isEmpty(domain) || !domain.matches("^.*store\\.example") || menuHidden) {
                return;
            }
            Logger.d(tag, "swipeRefresh enabled! by scroll");
            swipeLayout.setEnabled(true);
        }
        else {
            swipeLayout.setEnabled(false);
        }
    }

    private void onPushConfigEnabled(String value) {
        Logger.d(tag, "common.app.setTmsPushConfigCallback  : " + value);
    }

    private void onPushConfigDisabled(String value) {
        Logger.d(tag, "common.app.setTmsPushConfigCallback  : " + value);
    }

    private void notifyPushConfigResult(String code, JSONObject json) {
        // The page is told "Y" only for TMS code "000"; any other code sends "N". The JSON body
        // plays no part in the choice.
        Logger.d(tag, "TMS response code= " +code);
        if (code.equals("000")) {
            webView.evaluateJavascript(
                    DeviceInfo.buildCallWithValue("common.app.setTmsPushConfigCallback ", "Y"),
                    value -> onPushConfigEnabled(value));
        }
        else {
            webView.evaluateJavascript(
                    DeviceInfo.buildCallWithValue("common.app.setTmsPushConfigCallback ", "N"),
                    value -> onPushConfigDisabled(value));
        }
    }

    private void openAppSettings(DialogInterface dialog, int id) {
        // Dialog click handler that opens this app's system settings page and then closes the
        // dialog.
        SettingsNavigator.openAppSettings(this);
        dialog.dismiss();
    }

    private void pickContactAgain(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Opens the phone-number picker again with request code 1009, so the next pick returns to
        // the same contact branch of onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1009);
    }
    private void goBackWeb() {
        // Used by onBackPressed as a deferred second back step when the page being returned to is
        // the pay landing page.
        webView.goBack();
    }

    private void sendPushMessageToWeb(PushHandler.PushCallback pushCallback) {
        // The push payload is turned into JSON by PushHandler and given to the page's setPushMsg.
        // Nothing is sent while webView is null.
        String message = PushHandler.INSTANCE.getMessageJson(pushCallback.payload);
        if(webView != null) {
            webView.evaluateJavascript(
                DeviceInfo.buildCallWithValue("setPushMsg", message),
                value -> Logger.i("SetPushMsg callback: " + value));
        }
    }

    private void loadRelativePage(String movePageExtra) {
        // The broadcast's move-page value is concatenated with no separator added, so any joining
        // slash has to come from baseUrl or from the value itself.
        webView.loadUrl(ServerConfig.baseUrl + movePageExtra);
    }

    private void loadFullUrl(String url) {
        webView.loadUrl(url);
    }

    private void onPushSettingResponse(RequestSettingBean res) {
        // Both the new receive flag and the change message must be non-empty. Otherwise only a
        // warning is logged, and neither the dialog nor the TMS update happens.
        if(!TextUtils.isEmpty(res.body.pushMsgRcvYn) && !TextUtils.isEmpty(res.body.rcvInfoChgMsg)) {
            Logger.d(tag, "Volley res = "+res);
            String title = getString(R.string.popup_push_notice_title);
            showCommonDialog(context, title, res.body.rcvInfoChgMsg, 2, -1, R.string.ok);

            SetConfig api = new SetConfig(this);
            // The server-confirmed flag is passed on to TMS. Its result code is then reported to
            // the page through notifyPushConfigResult.
            api.request("Y", res.body.pushMsgRcvYn, (code, json) -> notifyPushConfigResult(code, json));
        }
        else {
            Logger.w(tag, "requestEventPush Empty pushMsgRcvYn "+res.body.pushMsgRcvYn+" rcvInfoChgMsg "+res.body.rcvInfoChgMsg);
        }
    }

    private void onVolleyError(u error) {
        Logger.d(tag, "VolleyError error = "+error);
    }

    // Common dialog callback
    private void onDialogPermitSelected(int dialogId) {
        Logger.d(tag, "CommonDialog onDialogSelected() permit = " + dialogId);
    }

    // First-launch permission notice closed
    private void finishSplashDelayed(int res) {
        // Whatever result the permission notice returns, the splash is scheduled to finish 2000 ms
        // after the notice closes. This is the same delay as the normal splash path.
        splashView.finishAfter(2000L);
    }

    private void handleLaunchIntent(Intent intent) {
        // Called from onNewIntent for every intent without the go-home extra. The data URI is
        // reported to Adjust before any routing.
        if (intent == null) return;

        Adjust.appWillOpenUrl(intent.getData(), getApplicationContext());

        String pushLinkUrl = intent.getStringExtra("INTENT_EXTRA_PUSHURL");
        // A push-link extra is handled at once and the activity intent is cleared. Without it,
        // dynamic-link resolution runs, and that falls back to the intent's data URI.
        if (!TextUtils.isEmpty(pushLinkUrl)) {
            handleIntentUrl2(pushLinkUrl);
            setIntent(null);
            Logger.d(tag, "getIntentUrl pushLinkUrl " + pushLinkUrl);
        } else {
            handleFirebaseLink(intent);
        }
    }

    private void requestPushSetting(String mktFlag) {
        // The setting endpoint's base comes from getApiBaseUrl, so the custom test server (type 3)
        // uses its test URL. The marketing flag from the broadcast becomes the pushMsgRcvYn
        // parameter.
        RequestBuilder builder = createRequest(getApiBaseUrl(ServerConfig.ShortcutUrlType.SETTING_SET));
        builder.addParam("pushMsgRcvYn", mktFlag);
        ApiRequest request = builder.build(RequestSettingBean.class);
        // A success goes to onPushSettingResponse; a Volley error is only logged.
        request.setSuccessListener((p.b_2<RequestSettingBean>) res -> onPushSettingResponse(res));
        request.setErrorListener((u error) -> onVolleyError(error));
        request.send();
    }

    private boolean isMobileNumber(String number) {
        // The number must start with one of the listed three-digit prefixes and have at least one
        // more character. For example, "01012345678" and "010-1234-5678" pass, while "0212345678",
        // "010" alone, or a number with a leading space or plus sign fail.
        if (number.matches("^(010|011|016|017|018|019).+")) {
            return true;
        }
        else {
            return false;
        }
    }

    // 서버세팅 셋팅값 변경
    private void applyServerSetting(String oyServer) {
        // Only the debug setServer intent in onCreate calls this. Each listed address maps to a
        // fixed stored test-server value, which is also applied to ServerConfig.ShortcutUrlType.
        int value;

        if(oyServer.equals("https://ma.store.example")) {
            value = 0;
        } else if (oyServer.equals("https://madev.store.example")) {
            value = 1;
        } else if (oyServer.equals("https://mqa.store.example")) {
            value = 2;
        } else if (oyServer.equals("https://mastg.store.example")) {
            value = 6;
        } else if (oyServer.equals("https://maqapr.store.example")) {
            value = 4;
        } else if (oyServer.equals("https://maqapr2.store.example")) {
            value = 5;
        } else if(oyServer.equals("https://maqapay.store.example")) {
            value = 7;
        } else if(oyServer.equals("https://mstgpay.store.example")) {
            value = 8;
        } else {
            // any other address is stored as a custom test server
            value = 3;
            // Only the custom case also stores the raw address, so the type-3 paths in goHome2 and
            // getApiBaseUrl have an input to use.
            APPlication.getInstance().getPreferences().put(PreferenceKey.PREFERENCE_TEST_SERVER, value);
            APPlication.getInstance().getPreferences().put(PreferenceKey.PREFEREMCE_TEST_SERVER_INPUT, oyServer);
            ServerConfig.ShortcutUrlType.setServer(value);
            return;
        }

        APPlication.getInstance().getPreferences().put(PreferenceKey.PREFERENCE_TEST_SERVER, value);
        ServerConfig.ShortcutUrlType.setServer(value);
    }

    private boolean isRootedOrEmulator() {
        // Debug builds return false before any check runs, so root and emulator detection applies
        // only to release builds.
        boolean isRooted = false;
        if (AppConfig.DEBUG) {
            return isRooted;
        }
        //-- Checks root and finishes when rooted.
        isRooted = RootChecker.isRooted();

        if (isRooted) {
            Logger.v(tag, "SDK Rooting checked!!");
        }

        // On API 29 and later, the decision rests on a single other check alone, and isRooted
        // affects only the log line above. Below API 29, being rooted or passing either emulator
        // check is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? com.google.firebase.crashlytics.d.h.h_2.E(this) :
                isRooted || Utils.isEmulator() || Utils.isEmulatorBuild()) {
            // The dialog is shown only while the activity is active. Dismissing it exits the app.
            if(Utils.isActivityActive((Activity) context)) {
                androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(this);
                builder.g(R.string.emulator_finish);
                builder.i(R.string.ok, null);
                builder.l(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        Utils.exitApp();
                    }
                });
                builder.a().show();
            }
            // True is returned even when no dialog could be shown, so onCreate still stops before
            // any view is set up.
            return true;
        }

        return false;
    }

    // TMS server setting value change
    private void setTmsServerType(String tmsServerValue) {
        // Only the three listed addresses change the stored TMS server type. Any other value
        // leaves the previous setting, or the default of 2, in place.
        if (tmsServerValue.equals("http://pmsg.store.example:80/msg-api/")) {
            APPlication.getInstance().getPreferences().put(PreferenceKey.PREFERENCE_TMS_SERVER_TYPE, 0);
        }
        else if (tmsServerValue.equals("http://dev-pmsg.store.example:8100/msg-api/")) {
            APPlication.getInstance().getPreferences().put(PreferenceKey.PREFERENCE_TMS_SERVER_TYPE, 1);
        }
        else if (tmsServerValue.equals("https://qmsg.store.example/msg-api/")) {
            APPlication.getInstance().getPreferences().put(PreferenceKey.PREFERENCE_TMS_SERVER_TYPE, 2);
        }
    }

    private void clearWebCacheIfDebug() {
        if (MainActivity.debugMode) {
            webView.clearCache(true);
        }
    }

    /*---------------------------------------------------------------------------
    *  Show Common Dialog in MainApp
    */
    private void showCommonDialog(Context context, final String title, String contents, int dialogId, int oKBtnTextId, int cancelBtnTextId) {
        Logger.d(tag, "showDialog() title = " + title);

        // An empty title or empty contents ends with only a warning. Otherwise a CommonDialog,
        // whose selection callback only logs, is added under tag through the given context's
        // fragment manager.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(contents)) {
            Logger.w(tag, "title or contents is null " + title + ", " + contents);
            return;
        }

        CommonDialog commonDialog = CommonDialog.newInstance(selected -> onDialogPermitSelected(selected), title, contents, dialogId, oKBtnTextId, cancelBtnTextId);
        final t ft = ((androidx.appcompat.app.d_2)context).getSupportFragmentManager()
                .i();

        ft.d(commonDialog, tag);
        ft.i();
    }

    private void handlePermissionDenied(int requestCode) {
        // 6: location permission
        if (requestCode == 6) {
            PermissionDialog dialog = new PermissionDialog(this);
            dialog.setListener(locationListener);
            dialog.show(false, false);
        }
    }

    @c.e.a.h_2
    public void checkPermissionEvent(final PermissionEvent e) {
        if(!e.isGranted()) {
            resetPermissionState();
            handlePermissionDenied(e.getRequestCode());
        }
    }

    //------------------------------------------------------------------------------
    // Message Handler by Main Activity
    //------------------------------------------------------------------------------
    @Override
    public boolean handleMessage(Message msg) {
        // Always returns false, which under the Handler.Callback contract lets the Handler's own
        // handleMessage run as well.
        if (msg == null) {
            return false;
        }

        // A message that arrives while the activity is inactive is dropped before the switch and
        // before the routing check below. For example, a lost message 2 leaves splashFinished
        // false, and routing then does not happen.
        if (!Utils.isActivityActive(this)) {
            Logger.d(tag, "handleMessage not Active");
            return false;
        }

        String text;
        Logger.d(tag, "handleMessage() what = " + msg.what);
        switch (msg.what) {
            case 5: { // MSG_NET_START_INTRO
                Logger.d(tag, "MSG_NET_START_INTRO");

                // Hides the spinner shown in onCreate before the splash view is layered over the
                // main layout.
                progressBar.setVisibility(View.GONE);
                // show splash view
                startSplash();

                break;
            }
            case 2: { // splash finished
                splashFinished = true;

                Logger.d(tag, "mSplashFinished is true");

                break;
            }
            case 1: { // intro received
                introReceived = true;
                // The payload must be a Boolean; it is cast and unboxed straight into callPushApi.
                callPushApi = (Boolean)msg.obj;

                Logger.d(tag, "mIntroReceived is true");

                // The home page starts loading behind the splash right away, without waiting for
                // the splash to finish.
                goHome2();

                break;
            }
            case 3: { // MSG_MAIN_START
                Logger.d(tag, "MSG_MAIN_START");
                mainStarted = true;

                // The splash is removed here rather than in the splash-finished case, so it stays
                // on screen while the service guide runs.
                if (splashView != null) {
                    mainLayout.removeView(splashView);
                    splashView = null;
                }

                Intent intent = getIntent();
                Logger.d(tag, "MSG_MAIN_START intent "+intent);
                Logger.d(tag, "MSG_MAIN_START mTrackingUrl "+ trackingUrl);

                // The intent is read now but handled 300 ms later. Nothing is scheduled only when
                // there is no intent and no stored tracking URL.
                if(intent != null || !TextUtils.isEmpty(trackingUrl)) {
                    delayedRunner.postDelayed(() -> handleStartIntent(intent), 300L);
                }
                break;
            }
            case 4: { // MSG_RUN_SVCGUIDE
                Logger.d(tag, "MSG_RUN_SVCGUIDE");
                // The guide's result comes back as request 1004. RESULT_OK sends this main-start
                // message again, and any other result finishes the activity.
                startActivityForResult(new Intent(context, ServiceGuideActivity.class), 1004);
                break;
            }
            case 8894: // MSG_MENU_ONOFF
                String bShow = (String) msg.obj;

                Logger.v(tag, "MSG_MENU_ONOFF bShow = " + bShow);

                // "Y" disables swipe and marks the menu hidden. Any other value re-enables swipe
                // only on a host matching the store pattern; on other hosts both swipe and
                // menuHidden keep their current values.
                if (!TextUtils.isEmpty(bShow) && bShow.equals("Y"))
                {
                    swipeLayout.setEnabled(false);
                    menuHidden = true;
                }
                else {
                    text = DeviceInfo.getHost(webView.getUrl());
                    if (!TextUtils.isEmpty(text) && text.matches("^.*store\\.example")) {
                        Logger.d(tag, "swipeRefresh enabled!");
                        swipeLayout.setEnabled(true);
                        menuHidden = false;
                    }
                }
                break;
            case 8895: // MSG_MOVE_PAGE
                String moveUrl = (String) msg.obj;

                Logger.v(tag, "MSG_MOVE_PAGE moveUrl = " + moveUrl);

                // Only URLs whose lower-cased form starts with "http" are loaded; anything else is
                // ignored silently.
                String lowerUrl = moveUrl.toLowerCase();
                if(!TextUtils.isEmpty(moveUrl) && lowerUrl.startsWith("http")) {
                    if (webView != null) {
                        webView.loadUrl(moveUrl);
                    }
                }
                break;
            case 8896: // MSG_MOVE_POST_PAGE
                String movePostUrl = (String) msg.obj;

                Logger.v(tag, "MSG_MOVE_POST_PAGE movePostUrl = " + movePostUrl);

                String lowerPostUrl = movePostUrl.toLowerCase();
                if(!TextUtils.isEmpty(movePostUrl) && lowerPostUrl.startsWith("http")) {
                    if (webView != null) {
                        // Unlike the move-page case, the URL is handed to DeviceInfo.loadScript
                        // instead of being loaded directly.
                        DeviceInfo.loadScript(webView, movePostUrl);
                    }
                }
                break;
            case 8889: // MSG_SHOW_PROGRESS
                // Reuses the bShow variable declared in the menu case, since both cases share the
                // switch's scope.
                bShow = (String) msg.obj;

                Logger.v(tag, "MSG_SHOW_PROGRESS bShow = " + bShow);
                if (!TextUtils.isEmpty(bShow) && bShow.equals("Y")) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    // Hiding the progress bar is the signal that the page has consumed the
                    // uploaded image, so the uploader is reset here.
                    if (imageUploading) {
                        Logger.d(tag, "Image uploading finished!");
                        imageUploader.reset();
                        imageUploading = false;
                    }
                }
                break;
            case 8900: { // bio login supported query
                // Answers the page's query with "Y" only when BioSupport reports biometric login
                // as available.
                text = !BioSupport.isAvailable(this) ? "N" : "Y";
                webView.loadUrl(DeviceInfo.buildCallWithValue("setSupportedBioLogin", text));
                break;
            }
            case 8899: { // bio login
                if (!BioSupport.isAvailable(this)) {
                    break;
                }
                // The payload is an encrypted user id, decrypted before being passed to
                // BioLoginManager. setBioLoginResult reports the outcome to the page when a
                // BioLoginEvent is posted on the bus.
                String uid = (String) msg.obj;
                String decripedUid = Utils.decrypt(this, uid);
                BioLoginManager.getInstance().login(this, decripedUid);
                break;
            }
            case 8898: { // location settings
                // Asks PermissionDialog to check the current location settings. Its listener
                // reports the outcome back to the page.
                PermissionDialog dialog = new PermissionDialog(this);
                dialog.setListener(locationListener);
                dialog.checkSettings();
                break;
            }
            default:
                break;
        }

        // Checked after every message that reaches the switch, but only messages 1 and 2 set these
        // flags. Routing therefore fires on whichever of the two arrives second; for example, 2
        // then 1 routes right after 1 is handled.
        if (introReceived && splashFinished) {
            introReceived = false;
            splashFinished = false;

            startMainOrGuide();
        }

        return false;
    }

    private void startMainOrGuide() {
        Message msg = Message.obtain();
        // 4: run service guide, 3: start main
        msg.what = APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_GUIDE_SHOW, true) ?
                4 : 3;
        // The guide preference defaults to true, so without a stored value the service guide (4)
        // is sent instead of main start (3). The message is sent before the push token is handled.
        messageHandler.send(msg);
        Logger.d(tag, "startMainOrSvcGuide() -> HomePage");
        Logger.d(tag, "isCallPushApi " + callPushApi);
        if (!callPushApi) return;

        String token = TMS.getInstance(this).getPushToken();
        // The token goes to the server only when callPushApi is true and TMS returns a non-empty
        // token.
        if (TextUtils.isEmpty(token)) return;

        TMSPushService.sendTokenToServer2(token);
    }

    private void startSplash() {
        Logger.d(tag, "startSplash");
        splashView = new SplashView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The splash fills the main layout, covering the WebView that goHome2 has already made
        // visible.
        mainLayout.addView(splashView, params);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Preferences preferences = APPlication.getInstance().getPreferences();
            PreferenceKey firstTimeKey = PreferenceKey.PREFERENCE_PERM_FIRSTTIME;
            // on first launch show the permission notice before finishing the splash
            if (preferences.get(firstTimeKey, Boolean.TRUE)) {
                // The first-launch flag is written false before the notice is shown, so the notice
                // appears once. On that launch the splash finish waits for the notice to close.
                APPlication.getInstance().getPreferences().put(firstTimeKey, Boolean.FALSE);
                PermissionRequestDialog permissionDialog = PermissionRequestDialog.newInstance(res -> finishSplashDelayed(res));
                t ft = getSupportFragmentManager().i();
                ft.d(permissionDialog, tag);
                ft.i();
                return;
            }
        }

        splashView.finishAfter(2000L);
    }

    @Override
    protected String getCurrentUrl() {
        // Returns the WebView's current URL once it exists, and the base class's value otherwise.
        String url = (webView != null) ? webView.getUrl() : super.getCurrentUrl();
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        Logger.v(tag, "onActivityResult() resultCode=" + responseCode + ", requestCode=" + requestCode +", data="+ data);

        switch(requestCode) {
            case 1004: { // service guide
                Logger.d(tag, "REQ_CODE_SVCGUIDE");
                if (responseCode == RESULT_OK) {
                    // A completed guide resumes startup by sending main start. The result intent
                    // rides along as the message payload.
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = data;
                    messageHandler.send(msg);
                }
                else {
                    finish();
                }
                break;
            }
            case 1005: {
                Logger.d(tag, "REQ_CODE_PERMISSION_SETTING");
                break;
            }
            case 1007: {
                if (activityResultHandler != null) {
                    // Delegated to the same ActivityResultHandler the chrome client was given, so
                    // the chrome client's request and its result share one handler.
                    activityResultHandler.handleResult(requestCode, responseCode, data);
                }
                break;
            }
            case 1008: { // location permission granted in settings
                PermissionDialog dialog = new PermissionDialog(this);
                dialog.setListener(locationListener);
                // Location permissions are checked again with a new helper, and the dialog is
                // shown with that result plus a second flag of true.
                boolean granted = new PermissionHelper(this).checkPermissions(PermissionCode.getPermissions(6));
                dialog.show(granted, true);
                break;
            }
            case 1009: { // contact picked
                if (data == null)
                    break;

                String phoneNumber = null;
                String name = null;
                Uri uri = data.getData();
                // Only the number ("data1") and display-name columns are read, and only the first
                // row.
                String[] projection = new String[]{"data1", "display_name"};
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int numberColumnIndex = cursor.getColumnIndex("data1");
                    int nameColumnIndex = cursor.getColumnIndex("display_name");
                    phoneNumber = cursor.getString(numberColumnIndex);
                    name = cursor.getString(nameColumnIndex);
                    // The cursor is closed here before either early exit, so the empty-number
                    // break and the non-mobile return do not leave it open.
                    cursor.close();

                    if (TextUtils.isEmpty(phoneNumber))
                        break;

                    if (!isMobileNumber(phoneNumber)) {
                        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(this);
                        builder.p(R.string.title_app_name);
                        builder.g(R.string.msg_not_mobile_number);
                        // "Select again" reopens the picker through pickContactAgain; "close" only
                        // dismisses. The dialog cannot be cancelled by touching outside or
                        // pressing back.
                        builder.n(R.string.action_select_again, (dialog, id) -> pickContactAgain(dialog, id));
                        builder.i(R.string.action_close, (dialog, id) -> dialog.dismiss());
                        builder.d(false);
                        androidx.appcompat.app.c_2 dialog = builder.a();
                        dialog.show();
                        return;
                    }

                    // A valid pick is sent to the page as setContactInfo(name, number).
                    webView.loadUrl(DeviceInfo.buildCall("common.app.setContactInfo", name, phoneNumber));
                }
                // Covers an empty result: the cursor is still open when moveToFirst fails.
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
                break;
            }
            case 1006: { // barcode scanner
                // A cancelled scan is ignored. Any other result reads the "barcode_data" extra.
                if (responseCode == RESULT_CANCELED)
                    break;

                String barCode = data.getStringExtra("barcode_data");

                if(TextUtils.isEmpty(barCode))
                    break;

                StringBuilder builder;

                // A scanned check-app link is loaded as it is. Any other code is appended to the
                // product-detail URL, so a code of "880123" loads that URL followed by "880123".
                if(barCode.contains("/m/common/checkApp.do")) {
                    builder = new StringBuilder(barCode);
                }
                else {
                    builder = new StringBuilder(PageUrl.PRODUCTDETAIL.getUrl());
                    builder.append(barCode);
                }

                webView.loadUrl(builder.toString());
                break;
            }
            case 203:
            case 1001:
            case 1002:
            case 1003: { // image picked or captured
                // The uploader turns the picker or camera result into a string array, and the page
                // receives element 1 as its base64 image argument. An empty element means nothing
                // is sent.
                String[] resultArr = imageUploader.processResult(requestCode, responseCode, data);
                String imgResult = resultArr[1];

                if(!TextUtils.isEmpty(imgResult)) {
                    if (webView != null) {
                        try {
                            String uploadImgPath = APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_UPLOAD_IMG_PATH, "");
                            // Before KitKat, the image string is URL-encoded before it is placed
                            // in the javascript: call.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                imgResult = URLEncoder.encode(imgResult, "UTF-8");
                                Logger.v(tag, "Url encoded");
                            }

                            String callUploadImg = DeviceInfo.buildCall("common.app.setUploadImgBase64", uploadImgPath, imgResult);
                            // The flag and spinner are set before the call. When the page later
                            // hides the progress bar, message 8889 resets the uploader.
                            imageUploading = true;
                            progressBar.setVisibility(View.VISIBLE);
                            webView.loadUrl(callUploadImg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.w(tag, "webView is null!!");
                    }
                }
                break;
            }
            default:
                Logger.e(tag, "No case in MainActivity Request code! requestCode = "+ requestCode);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Logger.d(tag, "onBackPressed()");
        if (webView != null && webView.canGoBack()) {
            // The history copy is taken before goBack, so its current index still points at the
            // page being left.
            android.webkit.WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            if(AppConfig.DEBUG) {
                for (int i = webBackForwardList.getSize() - 1; i >= 0; i--) {
                    android.webkit.WebHistoryItem item = webBackForwardList.getItemAtIndex(i);
                    Logger.d(tag, "item[" + i + "] = " + item.getUrl());
                }
            }

            // On the real home page, back leaves the activity even when the WebView has history.
            if(PageUrl.REALHOMEPAGE.matches(webView.getUrl())) {
                super.onBackPressed();
                return;
            }
            else {
                webView.goBack();

                // coming back from the pay landing page steps back once more
                if(webBackForwardList.getCurrentIndex() > 0) {
                    WebHistoryItem item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()-1);

                    if(item != null) {
                        if (null != item.getUrl()) {
                            if (item.getUrl().contains(PayUrl.pay_landing.getUrl())) {
                                delayedRunner.execute(() -> goBackWeb());
                            }
                        }
                    }
                }
            }
        }
        else {
            super.onBackPressed();
        }

        // Back always ends a pending image upload and resets permission state, whichever branch
        // ran.
        if (imageUploading) {
            Logger.d(tag, "Image uploading finished!");
            imageUploader.reset();
            imageUploading = false;
        }

        resetPermissionState();
    }

    private void resetPermissionState() {
        // Resets the shared ActivityResultHandler. Back presses and permission denials call this
        // to drop any pending request state.
        if(activityResultHandler != null) {
            activityResultHandler.reset();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(tag, "onCreate()");

        setContentView(R.layout.activity_main);
        com.google.firebase.crashlytics.c_2.a().c(true);

        // The session manager is created before the root check, so it exists even when onCreate
        // stops early.
        sessionManager = new SessionManager(this);

        // When the check fails, onCreate returns with no views, receiver or dispatcher set up;
        // onDestroy guards against those being null.
        if(isRootedOrEmulator())
            return;

        mainLayout = this.findViewById(R.id.mainLayout);

        goHomeClear = false;

        //-- Intent from notification
        Intent intent = getIntent();
        if (intent != null) {
            Logger.d(tag, "intent extra = " + intent.getExtras());
            Logger.d(tag, "[Data] title = " + intent.getStringExtra("s"));
            Logger.d(tag, "[Data] text = " + intent.getStringExtra("t"));
            Logger.d(tag, "[Data] image url = " + intent.getStringExtra("i"));
            Logger.d(tag, "[Data] link url = " + intent.getStringExtra("l"));

            if (intent.getData() != null) {
                Logger.d(tag, "[Data] message = " + intent.getData());
                Adjust.appWillOpenUrl(intent.getData(), getApplicationContext());
            } else {
                Logger.d(tag, "Data is null");
            }

            // Only the extra's presence matters. It sets goHomeClear, which later skips the
            // session start.
            if (intent.getStringExtra("INTENT_EXTRA_GOHOME_CLEAR") != null) {
                goHomeClear = true;

                Toast.makeText(MainActivity.this, "No case! GOHOME_CLEAR is not possible!!", Toast.LENGTH_LONG).show();
            }

            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                // Server switching needs a debug build, a VIEW action and the "setServer" extra.
                // It reads the two server query parameters, stores them, sets RESULT_OK with a
                // setServer extra, resets settings and exits the app.
                if (AppConfig.DEBUG && TextUtils.equals(intent.getStringExtra("setServer"), "setServer")) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String oyServer = uri.getQueryParameter("oyServer");
                        String tmsServer = uri.getQueryParameter("tmsServer");
                        setTmsServerType(tmsServer);
                        applyServerSetting(oyServer);
                        Intent _intent = new Intent();
                        _intent.putExtra("setServer", 1);
                        setResult(Activity.RESULT_OK, _intent);

                        APPlication.getInstance().resetSettings();
                        Utils.exitApp();
                    }
                } else if (TextUtils.equals(intent.getStringExtra("clearCache"), "clearCache")) {

                    APPlication.getInstance().clearAppCache();
                    APPlication.getInstance().getCacheManager().clear();
                }
            }
            setIntent(intent);
        }

        initViews();

        if (!goHomeClear) {
            resetSession();
            progressBar.setVisibility(View.VISIBLE);
            // Without the go-home-clear extra, the session is reset and the spinner is shown
            // before the session manager starts; message 5 later hides the spinner.
            sessionManager.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.v(tag, "onDestroy()");
        // Closes any open picture-in-picture activity and unregisters the Adjust web bridge, then
        // releases the dispatcher.
        PipActivity.sendClosePip(this);

        AdjustBridge.unregister();

        if (messageHandler != null) messageHandler.release();

        // Exceptions from unregistering the receiver are only printed, so destruction goes on.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.v(tag, "onNewIntent() intent = " + intent);

        // setIntent is not called, so getIntent keeps the original launch intent. New links are
        // handled directly instead.
        if(intent != null) {
            String goHome = intent.getStringExtra("INTENT_EXTRA_GOHOME");

            // The go-home extra must equal its own key name; only then is HOMEPAGE loaded. Every
            // other new intent goes to handleLaunchIntent.
            if(goHome != null && goHome.equals("INTENT_EXTRA_GOHOME")){
                Logger.d(tag, "INTENT_EXTRA_GOHOME is true");
                if (webView != null)
                    webView.loadUrl(PageUrl.HOMEPAGE.getUrl());
            }
            else {
                handleLaunchIntent(intent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses the WebView with the activity; onResume resumes it.
            webView.onPause();
        }
        Logger.v(tag, "onPause()");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d(tag, "onRequestPermissionsResult() requestCode = " +requestCode);
        boolean permissionsGranted = true;

        // An empty permission array is treated as a cancelled request and returns with no handling
        // or state change.
        if (permissions.length <= 0) return;

        for (int i = 0; i < permissions.length; i++) {
            // The first denied permission with "never ask again" set stores the permission flag,
            // handles the denial and returns, without checking the rest. Other denials only mark
            // the request as not granted.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // permission denied. check this has never asked option.
                if (!androidx.core.app.a_2.s(this, permissions[i])) {
                    // never ask again is set!
                    int preferenceKey = PermissionCode.toPreferenceKey(requestCode);
                    APPlication.getInstance().getPreferences().setPermissionFlag(preferenceKey, true);
                    resetPermissionState();
                    handlePermissionDenied(requestCode);
                    return;
                }
                permissionsGranted = false;
            }
        }
        if (!permissionsGranted) {
            // When any permission was denied without "never ask again", the helper records the
            // request as not granted before the shared denial handling.
            permissionHelper.setPermissionState(requestCode, false);
            resetPermissionState();
            handlePermissionDenied(requestCode);
            return;
        }

        // Once every permission is granted, the flag is cleared and the blocked action continues
        // by request code. For example, code 2 opens the camera and code 3 opens the gallery.
        APPlication.getInstance().getPreferences().setPermissionFlag(requestCode, false);
        switch (requestCode) {
            case 1 :
                SettingsNavigator.openLocationSettings(this);
                break;
            case 2 :
                ImageUploader.openCamera(context);
                break;
            case 3 :
                ImageUploader.openGallery(context);
                break;
            case 4 :
                activityResultHandler.onCameraPermission();
                break;
            case 5 :
                activityResultHandler.onGalleryPermission();
                break;
            case 6: {
                PermissionDialog dialog = new PermissionDialog(this);
                dialog.setListener(locationListener);
                // After a granted location request, the dialog is shown with show(true, false).
                dialog.show(true, false);
            }
                break;
            case 7 :
                SettingsNavigator.openAppSettings(this);
                break;
            default:
                Logger.e(tag, "No case for permission requestCode = "+requestCode);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        Logger.v(tag, "onResume()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The result handler saves its state with the activity's, so a pending camera or file
        // request can survive the activity being recreated.
        Logger.d(tag, "onSaveInstanceState "+ activityResultHandler);
        if(activityResultHandler != null) {
            activityResultHandler.save();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Event-bus registration follows onStart and onStop, so the event-handling methods run
        // only while the activity is started.
        EventBus.BUS.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.BUS.unregister(this);
    }

    //-----------------------------------------------------------------------------
    // Broadcast handler
    //-----------------------------------------------------------------------------
    protected void onHandleBroadcastMessage(Intent intent) {
        Logger.d(tag, "onHandleBroadcastMessage() intent = " + intent);

        if(intent != null) {
            // Every extra is read before the null-WebView check. Each non-empty extra then acts on
            // its own, in the order below, so one broadcast can trigger several actions; for
            // example, a login result plus movePage reloads now and loads the page 300 ms later.
            String getLoginResult = intent.getExtras().getString("BR_MAIN_EXTRA_GETLOGIN");
            String movePage = intent.getExtras().getString("BR_MAIN_EXTRA_MOVE_PAGE");
            String logoutReq = intent.getExtras().getString("BR_MAIN_EXTRA_LOGOUT_REQ");
            String passData = intent.getExtras().getString("BR_MAIN_EXTRA_PASS_DATA");
            String getUrl = intent.getExtras().getString("BR_MAIN_EXTRA_SEND_GET_URL");
            String resetBio = intent.getExtras().getString("BR_MAIN_EXTRA_RESET_BIO");
            String mktFlag = intent.getExtras().getString("BR_SETTING_EXTRA_MKTFLAG");
            String trackingUrl = intent.getExtras().getString("BR_MAIN_EXTRA_TRACKING_URL");
            String oyliveClose = intent.getExtras().getString("BR_MAIN_OYLIVE_CLOSE");
            String showNewPush = intent.getExtras().getString("BR_MAIN_NEW_PUSH_RECEIVED");
            String pipMovePage = intent.getExtras().getString("BR_MAIN_EXTRA_PIP_MOVE_PAGE");

            if (webView == null) {
                return;
            }

            if (!TextUtils.isEmpty(getLoginResult)) {
                webView.loadUrl("javascript:window.location.reload( true )");
            }

            if (!TextUtils.isEmpty(logoutReq)) {
                String url = PageUrl.LOGOUT.getUrl();
                Logger.d(tag, "Logout request javascript url = " + url);
                webView.loadUrl(url);
            }

            // passData must pass Utils.isAllowedUrl. A value starting with "javascript" is loaded
            // directly, and anything else goes through DeviceInfo.loadScript.
            if (!TextUtils.isEmpty(passData) && Utils.isAllowedUrl(passData)) {
                Logger.d(tag, "passData to Main : data = " + passData);

                if(passData.startsWith("javascript")) {
                    webView.loadUrl(passData);
                }
                else {
                    DeviceInfo.loadScript(webView, passData);
                }
            }

            if (!TextUtils.isEmpty(getUrl) && Utils.isAllowedUrl(getUrl)) {
                Logger.d(tag, "passGetUrl to Main : url = " + getUrl);

                webView.loadUrl(getUrl);
            }

            if (!TextUtils.isEmpty(resetBio)) {
                webView.loadUrl(PageUrl.BIO_RESET.getUrl());
            }

            if (!TextUtils.isEmpty(mktFlag)) {
                requestPushSetting(mktFlag);
            }

            if(!TextUtils.isEmpty(movePage)) {
                // The move-page value is relative to baseUrl, while the picture-in-picture value
                // is a full URL. Both load 300 ms later on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadRelativePage(movePage), 300L);
            }

            if(!TextUtils.isEmpty(pipMovePage)) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadFullUrl(pipMovePage), 300L);
            }

            if(!TextUtils.isEmpty(trackingUrl)) {
                Logger.d(tag, "tracking Url "+ trackingUrl);
                // This local trackingUrl hides the field. Before main start, the link is stored in
                // the field for handleStartIntent instead of being loaded.
                if(mainStarted) {
                    handleIntentUrl2(trackingUrl);
                }
                else {
                    this.trackingUrl = trackingUrl;
                }
            }

            if(!TextUtils.isEmpty(showNewPush)) {
                // A new-push broadcast registers a callback with PushHandler, which forwards each
                // push payload to the page through sendPushMessageToWeb.
                PushHandler.INSTANCE.register(this, pushCallback -> sendPushMessageToWeb(pushCallback));
            }

            if (!TextUtils.isEmpty(oyliveClose)) {
                // Informs the user that the live broadcast was closed. The dialog can be closed
                // only with its button.
                androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(this);
                builder.p(R.string.app_name);
                builder.g(R.string.oylive_close_live);
                builder.i(R.string.action_close, (dialog, id) -> dialog.dismiss());
                builder.d(false);
                androidx.appcompat.app.c_2 dialog = builder.a();
                dialog.show();
            }
        }
    }

    /**
     * Static and holding the activity only weakly, so the registration does not keep a destroyed
     * activity alive. Broadcasts received after the activity is collected are dropped.
     */
    private static class MainActivityReceiver extends BroadcastReceiver {
        private final WeakReference<MainActivity> activityRef;

        public MainActivityReceiver(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("MainActivity", "onReceive() intent = " + intent);
            MainActivity activity = activityRef.get();
            if(activity != null) {
                activity.onHandleBroadcastMessage(intent);
            }
        }
    }

    /**
     * An inner class so it can reach menuHidden. Resetting the flag at each page start lets
     * updateSwipeEnabled re-enable refresh on the new page.
     */
    public class SwipeWebViewClient extends WebViewClientBase {
        public SwipeWebViewClient(CustomSwipeLayout swipeLayout) {
            super(swipeLayout);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            menuHidden = false;
        }
    }

    private String getUrlFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        // The push-URL extra takes precedence over the data URI. With neither present, null is
        // returned and handleStartIntent falls through to the tracking URL.
        String url = intent.getStringExtra("INTENT_EXTRA_PUSHURL");
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            Uri uri = intent.getData();
            url = uri != null ? uri.toString() : null;
            return url;
        }
    }

    private void initTms() {
       // Requests time out after 2500 ms with one retry and a backoff multiplier of 1.0.
       NetworkConfig networkConfig = new NetworkConfig.Builder()
                .setTimeout(2500)
                .setRetryCount(1)
                .setBackoffMultiplier(1.0F)
                .create();

        NotificationConfig notificationConfig = new NotificationConfig.Builder()
                .setColor(androidx.core.content.a_2.d(context, R.color.title_font_color))
                .setExpandable( true, "" )
                .setRing( true )
                .setVibrate( true )
                .setGroupable( true )
                .setStackable( true )
                .setWakeLockScreen( true )
                .setLargeIcon( R.drawable.ic_big_push )
                .setClickListener( "clickAction", TMSNotificationClickReceiver.class )
                .setChannelName( getString(R.string.default_notification_channel_name) )
                .setChannelDescription( "" )
                .setCanModifyChannelByUser( false )
                .setPopupActivity( DefaultDialog.class )
                .setShowPopupActivity( false, true )
                .setDoNotDisturb( false )
                .create();

        BadgeConfig badgeConfig = new BadgeConfig.Builder()
                .setNotificationBadgeEnabled( true )
                .setLauncherBadgeEnabled( false )
                .setLauncherBadgeAutoUpdateEnabled( true )
                .setLauncherBadgeAutoClearEnabled( true )
                .create();

        // The server URL and app key both follow the debug TMS server setting. The SDK is built
        // with the application context rather than the activity.
        TMS.Builder tmsBuilder = new TMS.Builder()
            .setDebugEnabled(false)
            .setDebugTag("TAG")
            .setPrivateEnabled( false )
            .setFirebaseSenderId( "YOUR_FIREBASE_SENDER_ID" )
            .setServerAppKey( getTmsAppKey() )
            .setServerUrl( getTmsServerUrl() )
            .setNetworkConfig( networkConfig )
            .setNotificationConfig( notificationConfig )
            .setBadgeConfig( badgeConfig );

           tmsBuilder .build(this.getApplicationContext());

        // PushHandler is initialized only after TMS is built.
        PushHandler.INSTANCE.init();
    }

    private RequestBuilder createRequest(String serviceUrl) {
        // Debug builds drop the custInfo cookie before each API request, as resetSession does.
        if(AppConfig.DEBUG) {
            APPlication.getInstance().removeCookie(ServerConfig.getCookieDomain() + "/m", "custInfo");
        }

        RequestBuilder builder = ApiClient.getInstance().newRequest(serviceUrl);
        // Every request carries the app's user agent plus the fixed "appMarketCd" and "sctCd"
        // values of "20".
        builder.addHeader("User-Agent", Utils.getUserAgent());
        builder.addParam("appMarketCd", "20");
        builder.addParam("sctCd", "20");
        return builder;
    }

    private String getApiBaseUrl(ServerConfig.ShortcutUrlType urlType) {
        int testType = APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_TEST_SERVER, 0);
        // Test type 3 is the custom server stored by applyServerSetting, which uses the test URL
        // of the same endpoint type.
        if(testType == 3) {
            return urlType.getTestUrl();
        }

        return urlType.getUrl();
    }

    private String getTmsAppKey() {
        // Debug builds whose stored TMS type is anything but 0 use the development key. With the
        // default of 2, a debug build picks the development key, while release builds always use
        // the production key.
        return (AppConfig.DEBUG && (APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_TMS_SERVER_TYPE, 2) != 0)) ? "YOUR_TMS_DEV_APP_KEY" : "YOUR_TMS_APP_KEY";
    }

    @c.e.a.h_2
    public void setBioLoginResult(BioLoginEvent event) {
        // Reports a biometric login to the page as "Y" for success and "N" otherwise, through
        // setBioLoginResult.
        webView.loadUrl(DeviceInfo.buildCallWithValue("setBioLoginResult", event.isSuccess() ? "Y" : "N"));
    }


}
