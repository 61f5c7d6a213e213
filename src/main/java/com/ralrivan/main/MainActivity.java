/*
 * Runs the app's main screen as a single WebView shell. It builds the web view with
 * swipe-to-refresh, chrome and page clients, starts the push SDK, and shows a splash screen before
 * loading the home page. Startup is driven by handleMessage: message 5 shows the splash, 1 loads
 * home, and 2 marks the splash done. Once both 1 and 2 have arrived, startMainOrServiceGuide sends
 * 3 or 4, and 3 removes the splash and replays any pending push, link or tracking URL. Afterwards,
 * page requests arrive as messages, BR_MAIN broadcasts, bus events and activity or permission
 * results, and most are answered by loading a URL or a JavaScript call into the web view.
 */
package com.ralrivan.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import c.c.a.d.e.i_2;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.webbridge.AdjustBridge;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralrivan.R;
import com.ralrivan.comm.bean.RequestSettingBean;
import com.ralrivan.common.APPlication;
import com.ralrivan.common.BaseActivity;
import com.ralrivan.common.PermissionActions;
import com.ralrivan.common.PermissionCodes;
import com.ralrivan.common.PermissionHelper;
import com.ralrivan.common.PersistentCookieHandler;
import com.ralrivan.common.custom.CustomSwipeLayout;
import com.ralrivan.common.custom.CustomWebChromeClient;
import com.ralrivan.common.custom.CustomWebViewClient;
import com.ralrivan.common.permission.PermissionManager;
import com.ralrivan.common.upload.ImageUploadManager;
import com.ralrivan.common.web.SchemeUrlHandler;
import com.ralrivan.common.web.WebCacheUtils;
import com.ralrivan.common.web.WebViewCustom;
import com.ralrivan.pip.PipActivity;
import com.ralrivan.push.PushNotifier;
import com.ralrivan.push.TMSNotificationClickReceiver;
import com.ralrivan.push.TMSPushService;
import com.ralrivan.util.RootChecker;
import com.ralrivan.util.Utils;
import com.ralrivan.util.dialog.CommonDialog;
import com.ralrivan.util.dialog.PermissionNoticeDialog;
import com.ralrivan.util.handler.MainThreadPoster;
import com.ralrivan.util.handler.MessageSender;
import com.ralrivan.util.log.Logger;
import com.tms.sdk.DefaultDialog;
import com.tms.sdk.TMS;
import com.tms.sdk.api.request.SetConfig;
import com.tms.sdk.common.util.BadgeConfig;
import com.tms.sdk.common.util.NetworkConfig;
import com.tms.sdk.common.util.NotificationConfig;

import core.app.bio.BioManager;
import core.app.bio.BioUtils;
import core.app.config.DebugFlags;
import core.app.config.PageUrl;
import core.app.config.PayUrl;
import core.app.config.UrlUtils;
import core.app.event.BioLoginEvent;
import core.app.event.BusProvider;
import core.app.event.PermissionEvent;
import core.app.location.GpsManager;
import core.app.location.LocationCallback;
import core.app.network.api.RequestFactory;
import core.app.network.api.request.ApiRequest;
import core.app.network.api.request.RequestBuilder;
import core.app.splash.SplashPresenter;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.URLEncoder;
import java.util.List;

/**
 * Serves as the Handler.Callback given to MessageSender in setupViews. handleMessage returns false
 * for every message, so a Handler that delegates to it would still run its own handleMessage
 * afterwards.
 */
public class MainActivity extends BaseActivity implements Handler.Callback {
    private final String tag = MainActivity.class.getSimpleName();
    private PermissionManager permissionManager;
    private PermissionHelper permissionHelper;
    private MessageSender introHandler;
    private MainThreadPoster messageHandler;
    private ImageUploadManager uploadManager;
    /**
     * Set when a picked image is passed to the page in onActivityResult. It is cleared, with
     * finishUpload called first, when the page hides the progress bar (message 8889 with anything
     * but "Y") or when the user presses back.
     */
    private boolean uploadingImage;

    private RelativeLayout mainLayout;
    private SplashView splashView;
    /**
     * introReceived and splashFinished may become true in either order. The check at the end of
     * handleMessage starts the main flow only when both are set, then resets both so the main flow
     * starts once per pair.
     */
    private boolean introReceived = false;
    private boolean splashFinished = false;
    /**
     * Becomes true on message 3 and is never reset here. onHandleBroadcastMessage2 uses it to
     * decide whether a tracking URL is opened at once or stored in trackingUrl for message 3 to
     * replay.
     */
    private boolean mainStarted = false;
    /**
     * Taken from msg.obj of message 1. startMainOrServiceGuide sends the push token to the server
     * only while this is true.
     */
    private boolean callPushApi = true;
    private WebViewCustom webView;
    private ProgressBar progressBar;
    private CustomSwipeLayout swipeLayout;
    /**
     * True while the page reports an open menu through message 8894. While it is set, the scroll
     * listener never re-enables swipe refresh. Each page start in SwipeWebViewClient clears it.
     */
    public boolean menuVisible;
    CustomWebChromeClient chromeClient;
    private MainBroadcastReceiver mainReceiver;
    /**
     * Holds a tracking URL that arrived by broadcast before message 3. Message 3 opens it after a
     * 300 ms delay, but only when the launch intent carries no push URL. handleIntentUrl2 clears
     * it on every non-empty call.
     */
    private String trackingUrl;

    private SplashPresenter splashPresenter;

    /**
     * Static, so the value is shared by every instance of this activity. When it is true, goHome2
     * calls clearCache(true), which also removes cached files on disk.
     */
    public static boolean clearCacheEnabled;

    /**
     * Set in onCreate when the intent carries the GOHOME_CLEAR extra. The views are still built,
     * but session clearing, the progress bar and splashPresenter.start are skipped, so the web
     * view stays hidden.
     */
    private boolean gohomeClearBlocked = false;

    /*
     * Web view client that resets the menu state whenever a new page starts loading.
     */
    public class SwipeWebViewClient extends CustomWebViewClient {
        public SwipeWebViewClient(CustomSwipeLayout swipeRefreshLayout){
            super(swipeRefreshLayout);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Without this reset, a menu flag left over from the previous page would keep the
            // scroll listener from ever re-enabling swipe refresh.
            menuVisible = false;
        }
    }

    /**
     * Chooses the home URL by server type: type 3 joins UrlUtils.baseUrl with the REALHOMEPAGE
     * path, and any other type uses HOMEPAGE's full URL. The web view is made visible here because
     * setupViews hid it. goHome2 runs from message 1 while the splash view may still be attached.
     */
    private void goHome2() {
        Logger.debug(tag, "goHome()");
        int serverType = APPlication.getInstance().getAppManager().getServerType();
        String url;
        if (serverType == 3) {
            url = UrlUtils.baseUrl + PageUrl.REALHOMEPAGE.getPath();
            webView.loadUrl(url);
        } else {
            webView.loadUrl(PageUrl.HOMEPAGE.getUrl());
        }
        clearCacheIfEnabled();
        webView.refreshUserAgent();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after splashPresenter exists, since its last step calls splashPresenter.prepare().
     * onCreate creates the presenter first and calls this only when the root and emulator check
     * passes, so in the other case every field set here stays null.
     */
    private void setupViews() {
        introHandler = new MessageSender(this, this);
        messageHandler = new MainThreadPoster(this);
        uploadManager = new ImageUploadManager(this);
        permissionManager = new PermissionManager(this);
        permissionHelper = new PermissionHelper(this);
        mainReceiver = new MainBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BR_MAIN");
        // Listens for the "BR_MAIN" action only. Senders must hold the permission named in the
        // call. A null scheduler delivers onReceive on the main thread. onDestroy unregisters the
        // receiver.
        registerReceiver(mainReceiver, filter, "com.ralrivan.mypermission", null);

        // Init View.
        webView = findViewById(R.id.webView);

        progressBar = findViewById(R.id.vg_progress);

        RelativeLayout headerLayout = findViewById(R.id.vg_header);
        RelativeLayout backLayout = headerLayout.findViewById(R.id.vg_back_header);
        RelativeLayout btnBack = backLayout.findViewById(R.id.btn_back);
        // The header's back button goes through onBackPressed, so the same web-history,
        // payment-landing and cleanup rules apply as for the system back key.
        btnBack.setOnClickListener(v -> onBackPressed());

        // swipe
        swipeLayout = findViewById(R.id.swipeRefresh);
        int color = R.color.red;
        int color1 = R.color.blue;
        int color2 = R.color.green;
        int color3 = R.color.yellow;
        int color4 = R.color.lime;
        swipeLayout.setColorSchemeResources(color, color1, color2, color3, color4);
        // The refresh reloads the page through a JavaScript URL rather than WebView.reload.
        swipeLayout.setOnRefreshListener(() -> {
            Logger.debug(tag, "onRefresh() called by swipe");
            if (webView != null) webView.loadUrl("javascript:window.location.reload( true )");
        });
        // Swipe refresh is only allowed at the top of the page on the shop's own pages
        webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // At scroll position 0, swipe refresh is enabled only when the host ends in the shop
            // domain and no menu is open. Because matches() must cover the whole host string, a
            // host with anything after the domain fails. If the check fails at the top, the
            // current enabled state is left unchanged. Any scroll away from the top always
            // disables it.
            if (webView.getScrollY() == 0) {
                String curUrl = WebCacheUtils.getHost(webView.getUrl());
                boolean isAvailable = !TextUtils.isEmpty(curUrl) && curUrl.matches("^.*shop\\.example");
                if (isAvailable && !menuVisible) {
                    Logger.debug(tag, "swipeRefresh enabled! by scroll");
                    swipeLayout.setEnabled(true);
                }
            } else {
                swipeLayout.setEnabled(false);
            }
        });

        // The chrome client shares the progress bar, permission manager and locationCallback with
        // this activity. That lets page-side location and permission requests report through the
        // same callback as messages 8898 and 1008.
        chromeClient = new CustomWebChromeClient(this, swipeLayout);
        chromeClient.setProgressBar(progressBar);
        chromeClient.setStarted(false);
        chromeClient.setPermissionManager(permissionManager);
        chromeClient.setLocationCallback(locationCallback);
        webView.setWebChromeClient(chromeClient);

        SwipeWebViewClient webviewClient = new SwipeWebViewClient(swipeLayout);
        webView.setWebViewClient(webviewClient);

        // Init View Visibility.
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        // The push SDK is initialised before the splash presenter is prepared.
        this.initTmsSdk();
        splashPresenter.prepare();
    }

    /**
     * Casts the default CookieHandler to PersistentCookieHandler to clear session cookies. If the
     * handler is null or of another type, the exception is caught and only printed, and the rest
     * of the method still runs. In debug builds the custInfo cookie is read before and after the
     * clearing.
     */
    private void clearSessionAndFragments() {
        try {
            if (DebugFlags.DEBUG) {
                Logger.info(tag, "Before remove session cookie");
                APPlication.getInstance().getCookie2(UrlUtils.getHost() + "/m", "custInfo");
            }
            ((PersistentCookieHandler) CookieHandler.getDefault()).clearSessionCookies();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception re) {
                re.printStackTrace();
            }
        }
        if (DebugFlags.DEBUG) {
            Logger.info(tag, "After remove session cookie");
            APPlication.getInstance().getCookie2(UrlUtils.getHost() + "/m", "custInfo");
        }

        FragmentManager fm = getSupportFragmentManager();
        if (fm.c0() > 0) {
            fm.G0(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Each non-null entry in the list returned by g0 is passed to its own transaction. A null
        // list is skipped.
        List<Fragment> fragmentList = fm.g0();
        if (fragmentList != null) {
            for (Fragment frag : fragmentList) {
                if (frag != null) {
                    FragmentTransaction trans = fm.i();
                    trans.n(frag);
                    trans.h();
                }
            }
        }

        FirebaseMessaging.getInstance().b("ralrivan");

        // The token returned here is discarded. startMainOrServiceGuide fetches it again when it
        // needs to send it.
        TMS.getInstance(this).getPushToken();
    }

    /**
     * The link lookup finishes asynchronously, and both callbacks are bound to this activity. The
     * callback given to f prefers the resolved link URL; when it is null or empty, it falls back
     * to the intent's data URI, and does nothing if that is absent too. The callback given to d
     * only logs the exception.
     */
    private void handleFirebaseLinkUrl(Intent intent) {
        Logger.debug(tag, "handleFirebaseLinkUrl");
        i_2<c.c.b.f.b_2> task = c.c.b.f.a_2.b().a(intent);
        task.f(MainActivity.this, new c.c.a.d.e.f_2<c.c.b.f.b_2>() {
            @Override
            public void b(c.c.b.f.b_2 pendingDynamicLinkData) {
                String dynamicLinkUrl = null;
                if (pendingDynamicLinkData != null) {
                    dynamicLinkUrl = pendingDynamicLinkData.a().toString();
                }

                if (!TextUtils.isEmpty(dynamicLinkUrl)) {
                    handleIntentUrl2(dynamicLinkUrl);
                    Logger.debug(tag, "FirebaseDynamicLink move " + dynamicLinkUrl);
                } else {
                    Uri intentData = intent.getData();
                    if (intentData != null) {
                        Logger.debug(tag, "intent move " + intentData.toString());
                        dynamicLinkUrl = intentData.toString();
                        handleIntentUrl2(dynamicLinkUrl);
                    }
                }
            }
        });
        task.d(this, new c.c.a.d.e.e_2() {
            @Override
            public void c(Exception e) {
                Logger.debug(tag, "getDynamicLink:onFailure " + e);
            }
        });
    }

    /**
     * Parses the host, lowercases it, and accepts only the shop domain itself or a subdomain. A
     * host that ends in the same letters without a preceding dot is rejected, and a URL with no
     * host returns false.
     */
    private boolean isShopHost(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) return false;
        host = host.toLowerCase();
        return host.equals("shop.example") || host.endsWith(".shop.example");
    }

    /**
     * Tries three routes in order. SchemeUrlHandler handles the URL first. Otherwise an "http" or
     * "https" URL on a shop host resets the settings manager and loads in the web view. Anything
     * else is only logged. An empty URL returns before trackingUrl is cleared; every other call
     * clears it.
     */
    private void handleIntentUrl2(String intentUrl) {
        Logger.debug(tag, "handleIntentUrl()" + intentUrl);
        if (TextUtils.isEmpty(intentUrl)) {
            return;
        }

        Logger.info(tag, "----------------------------------");
        Logger.info(tag, "----------------------------------");

        SchemeUrlHandler schemeHandler = new SchemeUrlHandler(null);
        if (schemeHandler.handleUrl(null, intentUrl, this)) {
            Logger.debug(tag, "Scheme push url processed!!");
        } else if (intentUrl.toLowerCase().startsWith("http") && isShopHost(intentUrl)) {
            APPlication.getInstance().getSettingsManager().reset();
            if (webView != null) {
                webView.loadUrl(intentUrl);
                Logger.debug(tag, "Http push url processed!!");
            }
        } else {
            Logger.debug(tag, "Not a push. It is app start scheme = " + intentUrl);
        }

        trackingUrl = null;
        Logger.info(tag, "----------------------------------");
        Logger.info(tag, "----------------------------------");
    }

    /**
     * Returns false without acting for a null message or when Utils.isActivityAlive reports the
     * activity is gone. Every handled case falls through to the intro/splash check below, so
     * whichever of messages 1 and 2 arrives second triggers startMainOrServiceGuide.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        if (!Utils.isActivityAlive(this)) {
            Logger.debug(tag, "handleMessage not Active");
            return false;
        }

        Logger.debug(tag, "handleMessage() what = " + msg.what);

        switch (msg.what) {
            case 5: // MSG_NET_START_INTRO
                Logger.debug(tag, "MSG_NET_START_INTRO");
                progressBar.setVisibility(View.GONE);
                startSplash();
                break;

            case 1: // intro received
                introReceived = true;
                // msg.obj must be a Boolean here, because the cast unboxes it to boolean.
                callPushApi = (boolean)msg.obj;

                Logger.debug(tag, "mIntroReceived is true");
                goHome2();
                break;

            case 2: // splash finished
                splashFinished = true;
                Logger.debug(tag, "mSplashFinished is true");
                break;

            case 4: { // MSG_RUN_SVCGUIDE
                Logger.debug(tag, "MSG_RUN_SVCGUIDE");
                // The guide is started with request code 1004. onActivityResult resumes startup
                // with message 3 on RESULT_OK and finishes the activity otherwise.
                Intent intent = new Intent(context, ServiceGuideActivity.class);
                startActivityForResult(intent, 1004);
                break;
            }

            case 3: { // MSG_MAIN_START
                Logger.debug(tag, "MSG_MAIN_START");
                mainStarted = true;
                if (splashView != null) {
                    mainLayout.removeView(splashView);
                    splashView = null;
                }
                final Intent intent = getIntent();
                Logger.debug(tag, "MSG_MAIN_START intent " + intent);
                Logger.debug(tag, "MSG_MAIN_START mTrackingUrl " + trackingUrl);
                // The launch intent is captured now and read 300 ms later. extractPushUrl checks
                // the push extra first, then the data URI. A push URL wins over trackingUrl, and
                // setIntent(null) prevents the same push from being replayed. A null intent with a
                // stored trackingUrl still reaches the delayed block, because extractPushUrl
                // returns null for it.
                if (intent != null || !TextUtils.isEmpty(trackingUrl)) {
                    messageHandler.postDelayed(() -> {
                        String pushLinkUrl = extractPushUrl(intent);
                        if ((!TextUtils.isEmpty(pushLinkUrl))) {
                            handleIntentUrl2(pushLinkUrl);
                            setIntent(null);
                        } else {
                            if (!TextUtils.isEmpty(trackingUrl)) {
                                Logger.debug(tag, "mTrackingUrl " + trackingUrl);
                                handleIntentUrl2(trackingUrl);
                            }
                        }
                    }, 300L);
                }
                break;
            }

            case 8889: // MSG_SHOW_PROGRESS
                // The page sends "Y" to show the progress bar. Any other value, including null,
                // hides it and ends a pending image upload, which is how uploads started in
                // onActivityResult finish.
                String bShow = (String) msg.obj;
                Logger.info(tag, "MSG_SHOW_PROGRESS bShow = " + bShow);

                if (!TextUtils.isEmpty(bShow) && bShow.equals("Y")) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);

                    if (uploadingImage) {
                        Logger.debug(tag, "Image uploading finished!");
                        uploadManager.finishUpload();
                        uploadingImage = false;
                    }
                }
                break;

            case 8894: // MSG_MENU_ONOFF
                String bShowSwipe = (String) msg.obj;
                Logger.info(tag, "MSG_MENU_ONOFF bShow = " + bShowSwipe);

                // "Y" disables swipe and marks the menu open. Otherwise swipe is re-enabled and
                // the flag cleared only on a shop host. For example, closing the menu on another
                // host leaves swipe disabled and menuVisible still true until the next page start.
                if (!TextUtils.isEmpty(bShowSwipe) && bShowSwipe.equals("Y")) {
                    swipeLayout.setEnabled(false);
                    menuVisible = true;
                } else {
                    String curUrl = WebCacheUtils.getHost(webView.getUrl());
                    if (!TextUtils.isEmpty(curUrl) && curUrl.matches("^.*shop\\.example")) {
                        Logger.debug(tag, "swipeRefresh enabled!");
                        swipeLayout.setEnabled(true);
                        menuVisible = false;
                    }
                }
                break;

            case 8895: // MSG_MOVE_PAGE
                String moveUrl = (String) msg.obj;
                Logger.info(tag, "MSG_MOVE_PAGE moveUrl = " + moveUrl);
                String lowerUrl = moveUrl.toLowerCase();

                // Only values starting with "http" (any letter case, so "https" too) are loaded.
                // Other schemes are ignored.
                if (!TextUtils.isEmpty(moveUrl) && lowerUrl.startsWith("http")) {
                    if (webView != null)
                        webView.loadUrl(moveUrl);
                }
                break;

            case 8896: // MSG_MOVE_POST_PAGE
                String movePostUrl = (String) msg.obj;
                Logger.info(tag, "MSG_MOVE_POST_PAGE movePostUrl = " + movePostUrl);
                lowerUrl = movePostUrl.toLowerCase();

                // The same "http" rule applies, but the URL is sent as a POST through
                // WebCacheUtils.postUrl instead of a GET load.
                if (!TextUtils.isEmpty(movePostUrl) && lowerUrl.startsWith("http")) {
                    if (webView != null)
                        WebCacheUtils.postUrl(webView,movePostUrl);
                }
                break;

            case 8900: // is biometric login supported
                // Replies to the page by calling setSupportedBioLogin with "Y" or "N", built as a
                // JavaScript URL by buildScript.
                String isOk = "N";
                boolean bFinger = BioUtils.isSupported(this);
                if (bFinger) {
                    isOk = "Y";
                }
                webView.loadUrl(WebCacheUtils.buildScript("setSupportedBioLogin", isOk));
                break;

            case 8899: // show biometric dialog
                // On devices without biometric support, neither a dialog nor a reply is produced
                // here. When a dialog is shown, its outcome comes back as a BioLoginEvent handled
                // by setBioLoginResult.
                String strMsg = (String) msg.obj;
                bFinger = BioUtils.isSupported(this);
                if (bFinger) {
                    strMsg = Utils.formatMessage(this, strMsg);
                    BioManager myBioManager = BioManager.getInstance();
                    myBioManager.showDialog(this, strMsg);
                }
                break;

            case 8898: // current location request
                // Each request builds a fresh GpsManager, which reports through locationCallback.
                GpsManager gpsManager = new GpsManager(this);
                gpsManager.setCallback(locationCallback);
                gpsManager.requestLocation();
                break;

            default:
                break;
        }

        // Both flags are reset before startMainOrServiceGuide, so a later message cannot start the
        // main flow a second time.
        if (introReceived && splashFinished) {
            introReceived = false;
            splashFinished = false;

            startMainOrServiceGuide();
        }

        return false;
    }

    /**
     * Shared by the chrome client and every GpsManager created here. onResult marks location as
     * not granted in the chrome client and passes the service and permission flags to the page as
     * "Y"/"N". onEnabled marks location as granted and reports "Y","Y". The field is initialised
     * at construction, so it already exists when setupViews passes it on.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onResult(boolean turnOn, boolean permissionGranted) {
            chromeClient.setLocationGranted(false);
            String strServiceYn = turnOn ? "Y" : "N";
            String strAgreeYn = permissionGranted ? "Y" : "N";
            webView.loadUrl(WebCacheUtils.buildScript("setLocationSettings", strServiceYn, strAgreeYn));
        }

        @Override
        public void onEnabled() {
            chromeClient.setLocationGranted(true);
            String strServiceYn = "Y";
            String strAgreeYn = "Y";
            webView.loadUrl(WebCacheUtils.buildScript("setLocationSettings", strServiceYn, strAgreeYn));
        }
    };

    /**
     * Sends message 4 when the service guide is still required and 3 otherwise, through
     * introHandler rather than a direct call. Either way, the push token is then sent to the
     * server, but only when callPushApi is true and the token is non-empty.
     */
    private void startMainOrServiceGuide() {
        Message msg = Message.obtain();
        boolean needServiceGuide = APPlication.getInstance().getAppManager().isServiceGuideRequired();

        if (needServiceGuide) {
            msg.what = 4;
        } else {
            msg.what = 3;
        }
        introHandler.send(msg);

        Logger.debug(tag, "startMainOrSvcGuide() -> HomePage");
        Logger.debug(tag, "isCallPushApi " + callPushApi);
        if (callPushApi) {
            String registrationToken = TMS.getInstance(this).getPushToken();
            if (!TextUtils.isEmpty(registrationToken)) {
                TMSPushService.sendTokenToServer2(registrationToken);
            }
        }
    }

    /**
     * Adds a full-screen SplashView to mainLayout. On API 23 and above, the first launch clears
     * the first-launch flag before showing the permission notice, so the notice appears only once,
     * and the 2000 ms timer starts only from the dialog's callback. Every other path starts the
     * timer at once.
     */
    private void startSplash() {
        Logger.debug(tag, "startSplash");

        splashView = new SplashView(this);

        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayout.addView(splashView, param1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (APPlication.getInstance().getAppManager().isFirstLaunch()) {
                APPlication.getInstance().getAppManager().setFirstLaunch(false);
                PermissionNoticeDialog alertDlg = PermissionNoticeDialog.newInstance(result -> {
                    splashView.startTimer(2000L);
                });

                FragmentTransaction transaction = getSupportFragmentManager().i();
                transaction.add(alertDlg, tag);
                transaction.i();
            } else {
                splashView.startTimer(2000L);
            }
        } else {
            splashView.startTimer(2000L);
        }
    }

    /**
     * Configures the push SDK once with the app key and server URL from getAppKey and
     * getServerUrl. The network settings are a 2500 ms timeout with one retry, and notifications
     * use sound, vibration and grouping. Taps on a notification go to TMSNotificationClickReceiver
     * under the "clickAction" action.
     */
    private void initTmsSdk() {
        // init tms
        new TMS.Builder()
                .setDebugEnabled(false)                 // 로그 표시 여부
                .setDebugTag("TAG")                       // 로그 tag
                .setPrivateEnabled(false)
                .setFirebaseSenderId("YOUR_FIREBASE_SENDER_ID")
                .setServerAppKey(getAppKey())
                .setServerUrl(getServerUrl())
                .setNetworkConfig(new NetworkConfig.Builder()   // 서버와 통신 설정
                        .setTimeout(2500)                       // 네트워크 타임아웃
                        .setRetryCount(1)                       // 재시도 횟수
                        .setBackoffMultiplier(1)
                        .create())
                .setNotificationConfig(new NotificationConfig.Builder()     // 푸시 노티 설정
                        .setColor(ContextCompat.d(context,R.color.title_font_color))
                        .setExpandable(true, "")
                        .setRing(true)                                      // 푸시 도착시 소리 동작여부
                        .setVibrate(true)                                   // 푸시 도착시 진동 동작여부
                        .setGroupable(true)
                        .setStackable(true)
                        .setWakeLockScreen(true)
                        .setLargeIcon(R.drawable.ic_big_push)
                        .setClickListener("clickAction", TMSNotificationClickReceiver.class) // 푸시 클릭 시 동작 설정
                        .setChannelName(getString(R.string.default_notification_channel_name))
                        .setChannelDescription("")
                        .setCanModifyChannelByUser(false)
                        .setPopupActivity(DefaultDialog.class)
                        .setShowPopupActivity(false, true)
                        .setDoNotDisturb(false)
                        .create()
                )
                .setBadgeConfig(new BadgeConfig.Builder()
                        .setNotificationBadgeEnabled(true)          // 뱃지 사용 여부
                        .setLauncherBadgeEnabled(false)
                        .setLauncherBadgeAutoUpdateEnabled(true)
                        .setLauncherBadgeAutoClearEnabled(true)
                        .create()
                )
                .build(this.getApplicationContext());

        // PushNotifier is initialised only after the SDK has been built.
        PushNotifier.INSTANCE.init();
    }

    /**
     * Used for intents that arrive in onNewIntent. The data URI is passed to Adjust first. A
     * non-empty push extra is handled at once and clears the stored intent; otherwise the
     * asynchronous link lookup in handleFirebaseLinkUrl decides.
     */
    private void getIntentUrl(Intent intent) {
        if (intent == null) return;
        Adjust.appWillOpenUrl(intent.getData(), this.getApplicationContext());
        String pushLinkUrl = intent.getStringExtra("INTENT_EXTRA_PUSHURL");
        if (!TextUtils.isEmpty(pushLinkUrl)) {
            handleIntentUrl2(pushLinkUrl);
            setIntent(null);
            Logger.debug(tag, "getIntentUrl pushLinkUrl " + pushLinkUrl);
        } else {
            handleFirebaseLinkUrl(intent);
        }
    }

    /**
     * Posts pushRcvYn to the setting API. A response missing pushMsgRcvYn or rcvInfoChgMsg is
     * logged and dropped. Otherwise the server's message is shown in a dialog, and SetConfig
     * passes "Y" plus the returned flag. The page's callback then gets "Y" when the result code is
     * "000" and "N" for any other code. Request errors are only logged.
     */
    private void requestPushSetting(final String pushRcvYn) {
        // 설정 API 호출 파라미터 세팅
        String serviceUrl = getServiceUrl(UrlUtils.Api.SETTING_SET);
        RequestBuilder req = createRequest(serviceUrl);
        req.addParam("pushMsgRcvYn", pushRcvYn);
        ApiRequest jsonRequest = req.build(RequestSettingBean.class);

        jsonRequest.setListener(result -> {
            if (TextUtils.isEmpty(result.body.pushMsgRcvYn) || TextUtils.isEmpty(result.body.rcvInfoChgMsg)) {
                Logger.error(tag, "requestEventPush Empty pushMsgRcvYn " + result.body.pushMsgRcvYn + " rcvInfoChgMsg " + result.body.rcvInfoChgMsg);
                return;
            }

            Logger.debug(tag, "Volley res = " + result);
            String message = result.body.rcvInfoChgMsg;

            // 팝업 띄우기
            String title = getString(R.string.popup_push_notice_title);
            showCommonDialog(context, title, message, 2, -1, R.string.ok);

            // TMS 로 파라메터 전달
            new SetConfig(this).request("Y", result.body.pushMsgRcvYn, (code, json) -> {
                Logger.debug(tag, "TMS response code= " + code);
                String scriptText;
                ValueCallback<String> callback;
                if (code.equals("000")) {
                    scriptText = WebCacheUtils.buildScript("common.app.setTmsPushConfigCallback ", "Y");
                    callback = value -> Logger.debug(tag, "common.app.setTmsPushConfigCallback  : " + value);
                    webView.evaluateJavascript(scriptText, callback);
                } else {
                    scriptText = WebCacheUtils.buildScript("common.app.setTmsPushConfigCallback ", "N");
                    callback = value -> Logger.debug(tag, "common.app.setTmsPushConfigCallback  : " + value);
                    webView.evaluateJavascript(scriptText, callback);
                }
            });
        });

        // VolleyError
        jsonRequest.setErrorListener(error -> {
            Logger.debug(tag, "VolleyError error = " + String.valueOf(error));
        });
        jsonRequest.send();
    }

    /**
     * context must be an AppCompatActivity because of the cast. An empty title or message logs an
     * error and shows nothing.
     */
    private void showCommonDialog(Context context, String title, String message, int gravity, int extraHeight, int okText) {
        Logger.debug(tag, "showDialog() title = " + title);
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
            Logger.error(tag, "title or contents is null " + title + ", " + message);
            return;
        }

        CommonDialog mDialog = CommonDialog.newInstance(result -> Logger.debug(tag, "CommonDialog onDialogSelected() permit = " + result), title, message, gravity, extraHeight, okText);
        FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().i();
        ft.add(mDialog, tag);
        ft.i();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crashlytics collection is switched on and the splash presenter is created before the
        // root check. When the check fails, onCreate returns early and setupViews never runs,
        // which is why later lifecycle methods test webView, introHandler and mainReceiver for
        // null.
        super.onCreate(savedInstanceState);
        Logger.info(tag, "onCreate()");
        setContentView(R.layout.activity_main);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Enable Crashlytics collection.
        crashlytics.setCrashlyticsCollectionEnabled(true);
        this.splashPresenter = new SplashPresenter(this);
        if (checkRootingOrEmulator()) return;

        mainLayout = findViewById(R.id.mainLayout);

        gohomeClearBlocked = false;
        Intent intent = getIntent();
        if (intent != null) {
            Logger.debug(tag, "intent extra = " + intent.getExtras());

            Logger.debug(tag, "[Data] title = " + intent.getStringExtra("s"));
            Logger.debug(tag, "[Data] text = " + intent.getStringExtra("t"));
            Logger.debug(tag, "[Data] image url = " + intent.getStringExtra("i"));
            Logger.debug(tag, "[Data] link url = " + intent.getStringExtra("l"));

            if (intent.getData() != null) {
                Logger.debug(tag, "[Data] message = " + intent.getData());
                Adjust.appWillOpenUrl(intent.getData(), this.getApplicationContext());
            } else {
                Logger.debug(tag, "Data is null");
            }

            // Only the presence of the GOHOME_CLEAR extra matters, not its value. It blocks the
            // normal startup below and shows a long toast.
            if (intent.getStringExtra("INTENT_EXTRA_GOHOME_CLEAR") != null) {
                gohomeClearBlocked = true;
                Toast.makeText(this, "No case! GOHOME_CLEAR is not possible!!", Toast.LENGTH_LONG).show();
            }
            setIntent(intent);
        }

        setupViews();

        // Clearing the session before splashPresenter.start means the first page load runs without
        // old session cookies.
        if (!gohomeClearBlocked) {
            clearSessionAndFragments();
            progressBar.setVisibility(View.VISIBLE);
            splashPresenter.start();
        }
    }

    /**
     * Falls back to BaseActivity when the web view was never created, for example after the early
     * return in onCreate.
     */
    @Override
    protected String getCurrentUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return super.getCurrentUrl();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        Logger.debug(tag, "onSaveInstanceState " + permissionManager);
        if (permissionManager != null) {
            permissionManager.saveState();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means checkPermissionEvent and
        // setBioLoginResult only act while the activity is started.
        BusProvider.BUS.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.BUS.unregister(this);
    }

    /**
     * Release builds always use the default key. Debug builds use it only when the message server
     * type is 0; for example, type 1 selects the development key.
     */
    private String getAppKey() {
        String key = "";
        String defKey = "YOUR_TMS_APP_KEY";

        if (!DebugFlags.DEBUG) {
            key = defKey;
            return key;
        }

        if (APPlication.getInstance().getAppManager().getMessageServerType() == 0) {
            key = defKey;
        } else {
            key = "YOUR_TMS_DEV_APP_KEY";
        }

        return key;
    }

    /**
     * Release builds use a fixed message API address. Debug builds let UrlUtils pick one by
     * message server type.
     */
    private String getServerUrl() {
        String url = "";

        if (!DebugFlags.DEBUG) {
            url = "https://msg.example/msg-api/";
        } else {
            url = UrlUtils.getMessageServerUrl(APPlication.getInstance().getAppManager().getMessageServerType());
        }
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(tag, "onActivityResult() resultCode=" + resultCode + ", requestCode=" + requestCode + ", data=" + data);
        // Codes 203 and 1001–1003 share the same handling. handleResult must return an array of at
        // least two entries, with the file path at index 1. Below KitKat the path is URL-encoded
        // as UTF-8 before being passed to setUploadImgBase64. uploadingImage and the progress bar
        // stay on until the page sends 8889 without "Y". Exceptions are printed and the upload is
        // not started.
        switch (requestCode) {
            case 203:
                String retArray[] = uploadManager.handleResult(requestCode, resultCode, data);
                String filePath = retArray[1];
                if (!TextUtils.isEmpty(filePath)) {
                    if (webView != null) {
                        try {
                            String uploadKey = APPlication.getInstance().getAppManager().getUploadKey();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                filePath = URLEncoder.encode(filePath, "UTF-8");
                                Logger.info(tag, "Url encoded");
                            }
                            String javascriptUrl = WebCacheUtils.buildScript("common.app.setUploadImgBase64", uploadKey, filePath);

                            uploadingImage = true;
                            progressBar.setVisibility(View.VISIBLE);
                            webView.loadUrl(javascriptUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.error(tag, "webView is null!!");
                    }
                }
                break;

            case 1001:
            case 1002:
            case 1003:
                retArray = uploadManager.handleResult(requestCode, resultCode, data);
                filePath = retArray[1];
                if (!TextUtils.isEmpty(filePath)) {
                    if (webView != null) {
                        try {
                            String uploadKey = APPlication.getInstance().getAppManager().getUploadKey();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                filePath = URLEncoder.encode(filePath, "UTF-8");
                                Logger.info(tag, "Url encoded");
                            }
                            String javascriptUrl = WebCacheUtils.buildScript("common.app.setUploadImgBase64", uploadKey, filePath);

                            uploadingImage = true;
                            progressBar.setVisibility(View.VISIBLE);
                            webView.loadUrl(javascriptUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.error(tag, "webView is null!!");
                    }
                }
                break;

            case 1004:
                Logger.debug(tag, "REQ_CODE_SVCGUIDE");
                // A guide result of RESULT_OK resumes startup with message 3 and the result data.
                // Any other result closes the activity.
                if (resultCode == RESULT_OK) {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = data;

                    introHandler.send(msg);
                } else {
                    finish();
                    return;
                }
                break;

            case 1007:
                PermissionManager permissionManager = this.permissionManager;
                if (permissionManager != null) {
                    permissionManager.onActivityResult(requestCode, resultCode, data);
                }
                break;

            case 1008:
                // Re-runs the location settings check with the current state of the location
                // permission, looked up from permission code 6.
                GpsManager gpsManager = new GpsManager(this);
                gpsManager.setCallback(locationCallback);
                PermissionHelper permissionHelper = new PermissionHelper(this);
                int permissionType = PermissionCodes.toPermissionType(6);
                boolean isPermission = permissionHelper.hasPermission(permissionType);
                gpsManager.checkSettings(isPermission, true);
                break;

            case 1009: // contact picked
                // Reads the phone number and display name of the picked contact, closing the
                // cursor on every path. A missing cursor, an empty row or an empty number ends
                // quietly. A non-mobile number opens a dialog whose select-again button reopens
                // the contact picker. A valid number is passed to setContactInfo together with the
                // name.
                if (data == null) {
                    return;
                }
                Uri contactData = data.getData();
                String[] projection = {
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.Contacts.DISPLAY_NAME,
                };
                Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) cursor.close();
                    return;
                }
                int phoneIndex = cursor.getColumnIndex(projection[0]);
                int nameIndex = cursor.getColumnIndex(projection[1]);
                String phoneNumber = cursor.getString(phoneIndex);
                String name = cursor.getString(nameIndex);
                cursor.close();
                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }

                if (!isMobileNumber(phoneNumber)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.p(R.string.title_app_name);
                    alertDialogBuilder.g(R.string.msg_not_mobile_number);
                    alertDialogBuilder.n(R.string.action_select_again, (dialog, which) -> {
                        PermissionActions.pickContact(MainActivity.this);
                        dialog.dismiss();
                    });
                    alertDialogBuilder.i(R.string.action_close, (dialog, which) -> dialog.dismiss());
                    alertDialogBuilder.d(false);
                    alertDialogBuilder.a().show();

                } else {
                    webView.loadUrl(WebCacheUtils.buildScript("common.app.setContactInfo", name, phoneNumber));
                }
                break;

            case 1006: // barcode scan result
                // resultCode 0 (RESULT_CANCELED) is ignored, and other codes need non-null data. A
                // scanned value containing the checkApp path is loaded as is; anything else is
                // appended to the product detail URL, so "12345" loads PRODUCTDETAIL's URL
                // followed by "12345".
                if (resultCode == 0) {
                } else {
                    String product_id = data.getStringExtra("barcode_data");
                    if (TextUtils.isEmpty(product_id)) {
                        return;
                    }

                    StringBuilder sb = null;
                    if (product_id.contains("/m/common/checkApp.do")) {
                        sb = new StringBuilder(product_id);
                    } else {
                        sb = new StringBuilder(PageUrl.PRODUCTDETAIL.getUrl());
                        sb.append(product_id);
                    }
                    webView.loadUrl(sb.toString());
                }
                break;

            case 1005:
                Logger.debug(tag, "REQ_CODE_PERMISSION_SETTING");
                break;

            default:
                Logger.warn(tag, "No case in MainActivity Request code! requestCode = " + requestCode);
                break;
        }
    }


    /**
     * Accepts numbers that start with 010, 011 or 016 to 019 and have at least one more character.
     * "01012345678" passes, while "0212345678" and numbers starting with "+" fail.
     */
    private boolean isMobileNumber(String phoneNumber) {
        if (phoneNumber.matches("^(010|011|016|017|018|019).+")) {
            return true;
        }
        return false;
    }

    private void cancelPendingRequest() {
        if (permissionManager != null) {
            permissionManager.cancelPendingRequest();
        }
    }

    @c.f.a.h_2
    public void checkPermissionEvent(PermissionEvent e) {
        // Only granted events act. They drop the permission manager's pending request and then run
        // the follow-up for that request code.
        if (e.isGranted()) {
            cancelPendingRequest();
            handlePermissionGranted(e.getRequestCode());
        }
    }

    /**
     * Only request code 6 (location) has a follow-up. It runs the settings check with both flags
     * false.
     */
    private void handlePermissionGranted(int requestCode) {
        if (requestCode == 6) {
            GpsManager gpsManager = new GpsManager(this);
            gpsManager.setCallback(locationCallback);
            gpsManager.checkSettings(false, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isPermAllow = true;
        boolean neverAskAgain = false;
        Logger.debug(tag, "onRequestPermissionsResult() requestCode = " + requestCode);

        // The first denied permission with no rationale allowed records never-ask-again for the
        // mapped code and stops the loop. A denial that still allows a rationale marks the result
        // as not allowed and keeps checking. When every permission is granted, the never-ask flag
        // is cleared, the matching action runs, and the method returns. For example, code 7
        // granted reopens the contact picker.
        if (permissions.length <= 0) {
            return;
        }

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // Denied with "don't ask again": remember it and stop checking
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permissions[i])) {
                    int permissionCode = PermissionCodes.toPermissionCode(requestCode);
                    APPlication.getInstance().getAppManager().setNeverAskAgain(permissionCode, true);
                    neverAskAgain = true;
                    break;
                }
                isPermAllow = false;
            }
        }

        if (!neverAskAgain) {
            if (isPermAllow) {
                APPlication.getInstance().getAppManager().setNeverAskAgain(PermissionCodes.toPermissionCode(requestCode), false);

                switch (requestCode) {
                    case 1:
                        PermissionActions.startDefaultAction(MainActivity.this);
                        break;

                    case 2:
                        ImageUploadManager.openBackgroundImagePicker(context);
                        break;

                    case 3:
                        ImageUploadManager.openImagePicker(context);
                        break;

                    case 4:
                        permissionManager.onStorageGranted();
                        break;

                    case 5:
                        permissionManager.onCameraGranted();
                        break;

                    case 6:
                        GpsManager gpsManager = new GpsManager(this);
                        gpsManager.setCallback(locationCallback);
                        gpsManager.checkSettings(true, false);
                        break;

                    case 7:
                        PermissionActions.pickContact(MainActivity.this);
                        break;

                    default:
                        Logger.warn(tag, "No case for permission requestCode = " + requestCode);
                        break;
                }
                return;
            }
            // Both denial paths end by cancelling the pending request and calling
            // handlePermissionGranted. For code 6 this still runs the settings check with both
            // flags false.
            permissionHelper.showRationale(requestCode, false);
        }

        cancelPendingRequest();
        handlePermissionGranted(requestCode);
    }

    @Override
    public void onBackPressed() {
        Logger.debug(tag, "onBackPressed()");
        // The history list is copied before goBack, so its current index still points at the page
        // being left, and the entry at index − 1 is where goBack lands. For example, with history
        // home, pay landing, result and current index 2, entry 1 is the landing page, so a second
        // goBack is posted and runs after the first, landing on home.
        if (webView != null && webView.canGoBack()) {
            WebBackForwardList listTemp = webView.copyBackForwardList();
            if (DebugFlags.DEBUG) {
                for (int ii = listTemp.getSize() - 1; ii >= 0; ii--) {
                    WebHistoryItem item = listTemp.getItemAtIndex(ii);
                    Logger.debug(tag, "item[" + ii + "] = " + item.getUrl());
                }
            }

            // On the real home page, back leaves the activity instead of walking the web history.
            // This return also skips the upload and pending-request cleanup below.
            if (PageUrl.REALHOMEPAGE.matches(webView.getUrl())) {
                super.onBackPressed();
                return;
            } else {
                webView.goBack();
                // Skip the payment landing page when going back
                if (listTemp.getCurrentIndex() > 0) {
                    WebHistoryItem item = listTemp.getItemAtIndex(listTemp.getCurrentIndex() - 1);
                    if ((item != null) && (item.getUrl() != null) && item.getUrl().contains(PayUrl.pay_landing.getUrl())) {
                        messageHandler.post(() -> webView.goBack());
                    }
                }
            }
        } else {
            super.onBackPressed();
        }

        // Pressing back ends a pending image upload, the same as when the page hides the progress
        // bar.
        if (uploadingImage) {
            Logger.debug(tag, "Image uploading finished!");

            uploadManager.finishUpload();
            uploadingImage = false;
        }
        cancelPendingRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the case where onCreate returned early and the web view was never
        // looked up.
        if (webView != null) {
            webView.onPause();
        }
        Logger.info(tag, "onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        Logger.info(tag, "onResume()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "onDestroy()");

        // Closes the picture-in-picture window and unregisters the Adjust bridge.
        // unregisterReceiver throws when the receiver is not registered, which happens when
        // onCreate stopped before setupViews, so that exception is caught and printed.
        PipActivity.closePip(this);
        AdjustBridge.unregister();
        if (introHandler != null) {
            introHandler.release();
        }

        try {
            if (mainReceiver != null) {
                unregisterReceiver(mainReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.info(tag, "onNewIntent() intent = " + intent);

        if (intent != null) {
            // The GOHOME flag counts only when the extra's value equals its own key. It then loads
            // HOMEPAGE directly, without goHome2's server-type choice, cache clearing or
            // user-agent refresh.
            String flag = intent.getStringExtra("INTENT_EXTRA_GOHOME");
            if (flag != null && flag.equals("INTENT_EXTRA_GOHOME")) {
                Logger.debug(tag, "INTENT_EXTRA_GOHOME is true");
                if (webView != null) {
                    webView.loadUrl(PageUrl.HOMEPAGE.getUrl());
                }
            } else {
                getIntentUrl(intent);
            }
        }
    }

    @c.f.a.h_2
    public void setBioLoginResult(BioLoginEvent e) {
        // Passes the biometric login outcome to the page as "Y" or "N" through setBioLoginResult.
        String bResult = "N";
        boolean is = e.isSuccess();
        if (is) {
            bResult = "Y";
        }

        webView.loadUrl(WebCacheUtils.buildScript("setBioLoginResult", bResult));
    }

    protected void onHandleBroadcastMessage2(Intent intent) {
        Logger.debug(tag, "onHandleBroadcastMessage() intent = " + intent);

        if (intent != null) {
            // getExtras() must not be null here, because all eleven extras are read from it. A
            // missing web view stops everything after the reads. Each non-empty extra acts
            // independently in this fixed order, so one broadcast can trigger several loads. The
            // two page moves are posted 300 ms later and so run after the immediate loads.
            String getLogin = intent.getExtras().getString("BR_MAIN_EXTRA_GETLOGIN");
            String movePage = intent.getExtras().getString("BR_MAIN_EXTRA_MOVE_PAGE");
            String logoutReq = intent.getExtras().getString("BR_MAIN_EXTRA_LOGOUT_REQ");
            String passData = intent.getExtras().getString("BR_MAIN_EXTRA_PASS_DATA");
            String sendGetUrl = intent.getExtras().getString("BR_MAIN_EXTRA_SEND_GET_URL");
            String resetBio = intent.getExtras().getString("BR_MAIN_EXTRA_RESET_BIO");
            String mktFlag = intent.getExtras().getString("BR_SETTING_EXTRA_MKTFLAG");
            String trackingUrlExtra = intent.getExtras().getString("BR_MAIN_EXTRA_TRACKING_URL");
            String oyliveClose = intent.getExtras().getString("BR_MAIN_OYLIVE_CLOSE");
            String newPushReceived = intent.getExtras().getString("BR_MAIN_NEW_PUSH_RECEIVED");
            String pipMovePage = intent.getExtras().getString("BR_MAIN_EXTRA_PIP_MOVE_PAGE");

            if (webView == null) {
                return;
            }

            if (!TextUtils.isEmpty(getLogin)) {
                //  로그인 후, refresh
                webView.loadUrl("javascript:window.location.reload( true )");
            }
            if (!TextUtils.isEmpty(logoutReq)) {
                String strLogout = "";
                strLogout = PageUrl.LOGOUT.getUrl();
                Logger.debug(tag, "Logout request javascript url = " + strLogout);

                webView.loadUrl(strLogout);
            }

            // passData must pass Utils.isValidData. A value starting with "javascript" is loaded
            // as a URL, and anything else is sent as a POST.
            if (!TextUtils.isEmpty(passData)) {
                if (Utils.isValidData(passData)) {
                    Logger.debug(tag, "passData to Main : data = " + passData);

                    if (passData.startsWith("javascript")) {
                        webView.loadUrl(passData);
                    } else {
                        WebCacheUtils.postUrl(webView,passData);
                    }
                }
            }

            if (!TextUtils.isEmpty(sendGetUrl)) {
                if (Utils.isValidData(sendGetUrl)) {
                    Logger.debug(tag, "passGetUrl to Main : url = " + sendGetUrl);
                    webView.loadUrl(sendGetUrl);
                }
            }

            if (!TextUtils.isEmpty(resetBio)) {
                webView.loadUrl(PageUrl.BIO_RESET.getUrl());
            }

            if (!TextUtils.isEmpty(mktFlag)) { // alarm setting
                requestPushSetting(mktFlag);
            }

            if (!TextUtils.isEmpty(movePage)) {
                // movePage is a path joined to UrlUtils.baseUrl. pipMovePage below is loaded as a
                // complete URL.
                new Handler(Looper.getMainLooper()).postDelayed( () -> {
                    webView.loadUrl(UrlUtils.baseUrl + movePage);
                }, 300);
            }

            if (!TextUtils.isEmpty(pipMovePage)) {
                new Handler(Looper.getMainLooper()).postDelayed( () -> {
                    webView.loadUrl(pipMovePage);
                }, 300);
            }

            if (!TextUtils.isEmpty(trackingUrlExtra)) {
                Logger.debug(tag, "tracking Url " + trackingUrlExtra);
                // Before message 3 has run, the tracking URL is stored instead of opened, and the
                // main start replays it when no push URL is present.
                if (mainStarted) {
                    handleIntentUrl2(trackingUrlExtra);
                } else {
                    trackingUrl = trackingUrlExtra;
                }
            }

            if (!TextUtils.isEmpty(newPushReceived)) {
                // The latest pushes are fetched asynchronously, turned into JSON and passed to
                // setPushMsg. The web view is checked again because the callback runs later.
                PushNotifier.INSTANCE.fetchLatest(this, pushData -> {
                    String pushMsg = PushNotifier.INSTANCE.toJson(pushData.items);
                    if (webView != null) {
                        webView.evaluateJavascript(
                            WebCacheUtils.buildScript("setPushMsg", pushMsg)
                        , result -> Logger.log("SetPushMsg callback: " + result));
                    }
                });
            }

            if (!TextUtils.isEmpty(oyliveClose)) {
                // Shows a live-close notice that cannot be dismissed by touching outside, with a
                // close button only.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.p(R.string.app_name);
                alertDialogBuilder.g(R.string.oylive_close_live);
                alertDialogBuilder.i(R.string.action_close, (dialog, which) -> dialog.dismiss());
                alertDialogBuilder.d(false);
                alertDialogBuilder.a().show();
            }
        }
    }

    /**
     * Every API request carries the app's User-Agent header and the parameters appMarketCd and
     * sctCd, both "20". In debug builds the custInfo cookie is read first, as
     * clearSessionAndFragments also does.
     */
    private RequestBuilder createRequest(String serviceUrl) {
        if (DebugFlags.DEBUG) {
            APPlication.getInstance().getCookie2(UrlUtils.getHost() + "/m", "custInfo");
        }

        RequestBuilder createRequest = RequestFactory.getInstance().newRequest(serviceUrl);
        createRequest.addHeader("User-Agent", Utils.getUserAgent());
        createRequest.addParam("appMarketCd", "20");
        createRequest.addParam("sctCd", "20");
        return createRequest;
    }

        /**
         * Uses the same server-type rule as goHome2: type 3 gets the real URL and every other type
         * the test URL.
         */
        private String getServiceUrl(UrlUtils.Api serviceKey) {
            String url;
            if (APPlication.getInstance().getAppManager().getServerType() == 3) {
                url = serviceKey.getRealUrl();
            } else {
                url = serviceKey.getTestUrl();
            }
            return url;
        }

    private void clearCacheIfEnabled() {
        if (clearCacheEnabled) {
            webView.clearCache(true);
        }
    }

    /**
     * The receiver holds the activity through a WeakReference and is a static class, so it does
     * not keep the activity alive. If the activity has already been collected, the broadcast is
     * dropped.
     */
    private static class MainBroadcastReceiver extends BroadcastReceiver {
        private final WeakReference<MainActivity> activityRef;

        public MainBroadcastReceiver(MainActivity parent) {
            activityRef = new WeakReference<MainActivity>(parent);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("MainActivity", "onReceive() intent = " + intent);
            MainActivity parent = activityRef.get();
            if (parent != null) {
                parent.onHandleBroadcastMessage2(intent);
            }
        }
    }

    /**
     * Returns the push extra when it is non-empty, otherwise the data URI, otherwise null. Unlike
     * getIntentUrl, it does not perform the asynchronous link lookup.
     */
    private String extractPushUrl(Intent intent) {
        if (intent == null) return null;
        String pushLinkUrl = intent.getStringExtra("INTENT_EXTRA_PUSHURL");
        if (!TextUtils.isEmpty(pushLinkUrl)) return pushLinkUrl;

        Uri data = intent.getData();
        if (data != null) return data.toString();

        return null;
    }

    private boolean checkRootingOrEmulator() {
        // Debug builds skip the check entirely. On API 29 and above, only h_2.E decides, and the
        // RootChecker result is merely logged. Below that level, root, Utils.isEmulator or
        // Utils.isEmulatorBuild each trigger the check. A detected device gets a dialog whose
        // dismissal exits the app, and the method returns true even when no dialog could be shown,
        // so onCreate stops.
        if (DebugFlags.DEBUG) return false;

        boolean isRooting = false;

        if (RootChecker.isRooted()) {
            isRooting = true;
            Logger.info(tag, "SDK Rooting checked!!");
        }

        boolean checkRootingResult = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkRootingResult = com.google.firebase.crashlytics.d.h.h_2.E(this);
        } else {
            checkRootingResult = isRooting || Utils.isEmulator() || Utils.isEmulatorBuild();
        }

        if (checkRootingResult) {
            if (Utils.isActivityAlive((Activity) context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.g(R.string.emulator_finish);
                builder.i(R.string.ok, null);
                builder.setOnDismissListener(dialog -> {
                    dialog.dismiss();
                    Utils.exitApp();
                });
                builder.a().show();
            }
            return true;
        }
        return false;
    }

}
