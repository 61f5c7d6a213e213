/*
 * Shows a live page in a WebView that can shrink into a picture-in-picture window, and hands other
 * links back to the main screen. Launch goes through startPip with a URL extra, which onCreate and
 * onNewIntent read through getPipUrl and load. Link taps are filtered in the WebViewClient: pages
 * on the live hosts load in place, a closeLive scheme closes the screen, and anything else is
 * broadcast to the main screen before the activity either shrinks into PiP or finishes. Other
 * components drive it by broadcast through closeReceiver, and every finish reopens MainActivity.
 * The inPipMode flag, set only by the system PiP callback, decides how close requests and back
 * presses behave.
 */
package com.ralrivan.pip;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Rational;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import core.base.config.DebugFlags;

import com.ralrivan.R;
import com.ralrivan.common.web.WebCacheUtils;
import com.ralrivan.main.MainActivity;
import com.ralrivan.util.log.Logger;

public class PipActivity extends PipBaseActivity {

    private final String logTag = PipActivity.class.getSimpleName();

    private WebView webView;

    /**
     * Mirrors the system PiP state: written only in onPictureInPictureModeChanged and read by the
     * receiver, onBackPressed and onUserLeaveHint, so it stays false until the first callback.
     */
    private boolean inPipMode;

    /**
     * One receiver is registered in onCreate for three actions, and each registration requires the
     * sender to hold the app's custom permission. CLOSE_PIP closes only while floating, so a
     * full-screen page ignores it. CLOSE_PAGE closes in either mode, and REFRESH_PIP reloads the
     * page.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "CLOSE_PIP":
                    if (inPipMode) {
                        finish();
                    }
                    break;
                case "CLOSE_PAGE":
                    finish();
                    break;
                case "REFRESH_PIP":
                    handleRefreshPip(intent);
                    break;
            }
        }
    };

    /**
     * Checks the page the WebView shows now, not the link being followed, so the link handler sees
     * the gate state of the current page. Returns false before initViews has set the view.
     */
    private boolean isOnGatePage() {
        if (webView == null) {
            return false;
        }
        final String url = webView.getUrl();
        return isGateUrl(url);
    }

    /**
     * Matches by prefix on the gate path of either live host, over http or https. Every gate URL
     * also passes isLiveUrl.
     */
    public static boolean isGateUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("https://oylive.ralrivan.co.kr/gate/")
                || url.startsWith("http://oylive.ralrivan.co.kr/gate/")
                || url.startsWith("https://live.livelatte.com/gate/")
                || url.startsWith("http://live.livelatte.com/gate/");
    }

    /**
     * Any URL under either live host, gate pages included, counts as live and is kept inside this
     * WebView.
     */
    public static boolean isLiveUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("https://oylive.ralrivan.co.kr/")
                || url.startsWith("http://oylive.ralrivan.co.kr/")
                || url.startsWith("https://live.livelatte.com/")
                || url.startsWith("http://live.livelatte.com/");
    }

    /**
     * Tells the main screen, through its BR_MAIN action, that the live page asked to close. Only
     * holders of the custom permission receive it.
     */
    private void sendCloseLiveBroadcast() {
        final Intent intent = new Intent("BR_MAIN");
        intent.putExtra("BR_MAIN_OYLIVE_CLOSE",
                "BR_MAIN_OYLIVE_CLOSE");
        sendBroadcast(intent, "com.ralrivan.mypermission");
    }

    /**
     * Both branches use the same action and differ only in extra key and payload. With the web
     * tracker flag on, the full URL is sent; otherwise only the part after the domain is sent, as
     * cut by stripDomain.
     */
    private void sendMovePageBroadcast(String url) {
        Intent intent;
        String brKey;
        if (DebugFlags.IS_WEB_TRACKER_ENABLED) {
            intent = new Intent("BR_MAIN");
            brKey = "BR_MAIN_EXTRA_PIP_MOVE_PAGE";
        } else {
            intent = new Intent("BR_MAIN");
            brKey = "BR_MAIN_EXTRA_MOVE_PAGE";

            url = stripDomain(url);
        }
        intent.putExtra(brKey, url);
        sendBroadcast(intent, "com.ralrivan.mypermission");
    }

    /**
     * While floating, calls startPip again with the current URL and, for a login refresh, shows a
     * short toast.
     */
    private void handleRefreshPip(Intent intent) {
        if (inPipMode) {
            startPip(this, getPipUrl());
            final boolean isForLogin = intent != null && intent.getBooleanExtra(
                    "EXTRA_FOR_LOGIN", false);
            if (isForLogin) {
                Toast.makeText(this,
                        "\ub85c\uadf8\uc778\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\ub2c9\ub124\uc784 \ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc785\uc7a5\ud574\uc8fc\uc138\uc694.",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Runs in either mode, so a refresh broadcast always reloads the URL from the current
        // intent.
        webView.loadUrl(getPipUrl());
    }

    /**
     * Other screens call this after a state change. isForLogin makes a floating page also show the
     * login toast.
     */
    public static void sendRefreshPip(Context context, boolean isForLogin) {
        if (context != null) {
            Intent intent = new Intent("REFRESH_PIP");
            intent.putExtra("EXTRA_FOR_LOGIN", isForLogin);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Must run after webView is found and before the first load, since it installs the
     * WebViewClient that filters link taps.
     */
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        // JS 세팅
        webSettings.setJavaScriptEnabled(true);
        // Geolocation 세팅
        webSettings.setGeolocationEnabled(true);
        // Zoom control 세팅
        webSettings.setSupportZoom(true); //default값이 true라 생략 가능
        webSettings.setBuiltInZoomControls(true); //안드로이드 Default 줌 컨트롤 활성화
        webSettings.setDisplayZoomControls(false); //안드로이드 Default 줌 컨트롤 비활성화
        // 와이드 뷰포트 세팅
        webSettings.setUseWideViewPort(true);
        // Cache 세팅
        webSettings.setCacheMode(
                WebCacheUtils.isNoCacheMode() ? WebSettings.LOAD_NO_CACHE :
                        WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        // Default 텍스트 인코딩 설정
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Flash 플러그인 사용설정
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // UserAgent 변경
        webSettings.setUserAgentString(WebSettings.getDefaultUserAgent(this) + " olive");
        // Mixed content and third-party cookies are set only on Lollipop and above. A failure
        // there is printed, and the rest of the setup continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 스크롤바
        webView.setHorizontalScrollBarEnabled(true);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setScrollbarFadingEnabled(true);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Keeps the screen on while the live page is shown; finish clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Remote debugging of web contents is turned on only for tracker-enabled builds on KitKat
        // and above.
        if (DebugFlags.IS_WEB_TRACKER_ENABLED && Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Handles links the page tries to open, in this order: the redirect query is cut, live
        // hosts load in place, closeLive closes, and every other link goes to the main screen.
        // After that, a gate page finishes 500 ms later. Otherwise the window shrinks into PiP if
        // the app-op allows it, or finishes 500 ms later. All these paths return true, so the
        // WebView never navigates off the live hosts.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link carrying ?redirectUrl= keeps only the part before that marker, so the
                // host check below tests the outer URL.
                url = stripRedirectUrl(url);
                final String scheme = WebCacheUtils.getScheme(url);
                if (isLiveUrl(url)) {
                    return false;
                }
                if (scheme.equals("closeLive")) {
                    sendCloseLiveBroadcast();
                    PipActivity.this.finish();
                    return true;
                }

                // Sent before the decision below, so the main screen gets the link whether this
                // activity floats or closes.
                sendMovePageBroadcast(url);

                if (isOnGatePage()) {
                    new Handler().postDelayed(PipActivity.this::finish, 500);
                    return true;
                }

                if (isPipPermissionGranted()) {
                    enterPipMode();
                    return true;
                } else {
                    new Handler().postDelayed(PipActivity.this::finish, 500);
                    return true;
                }
            }
        });
    }

    /**
     * On a null context, starts nothing and returns false. Otherwise launches with the URL in
     * EXTRA_URL, which getPipUrl reads.
     */
    public static boolean startPip(Context context, String url) {
        if (context != null) {
            Intent intent = new Intent(context, PipActivity.class);
            intent.putExtra("EXTRA_URL", url);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Does nothing on a gate page. Uses a portrait 180:320 (9:16) ratio with no custom actions.
     * The request is made only on API 26 and above, so on API 24 and 25 the call has no effect.
     */
    private void enterPipMode() {
        if (isOnGatePage()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Rational ratio = new Rational(180, 320);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PictureInPictureParams.Builder pipBuilder = new PictureInPictureParams.Builder();
                pipBuilder.setAspectRatio(ratio);
                pipBuilder.setActions(null);
                enterPictureInPictureMode(pipBuilder.build());
            }
        }
    }

    /**
     * Same as sendClosePipBroadcast: the open activity closes only if it is floating at that
     * moment.
     */
    public static void closePip(Context context) {
        sendClosePipBroadcast(context);
    }

    public static void sendClosePipBroadcast(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent("CLOSE_PIP"));
        }
    }

    /**
     * Calls the page's closeSocket JavaScript function through a javascript: URL. Runs from both
     * finish and onDestroy.
     */
    private void closeWebSocket() {
        webView.loadUrl("javascript:closeSocket();");
    }

    /**
     * Cuts from the first ?redirectUrl= onward, e.g. a/b?redirectUrl=c gives a/b. A redirectUrl
     * that is not the first query parameter (&redirectUrl=) is left in place.
     */
    private String stripRedirectUrl(String url) {
        return url.contains("?redirectUrl=")
                ? url.substring(0, url.indexOf("?redirectUrl="))
                : url;
    }

    /**
     * Keeps everything after the first .kr. For example, a URL whose host ends in .kr followed by
     * /event/1 gives /event/1.
     */
    private String stripDomain(String url) {
        return url.substring(url.indexOf(".kr") + 3);
    }

    /**
     * Reads the current intent, so after onNewIntent calls setIntent it returns the new URL.
     * Returns null when the extra is absent.
     */
    private String getPipUrl() {
        final String pipUrl = getIntent().getStringExtra("EXTRA_URL");
        Logger.debug(logTag, "PIP url: " + pipUrl);
        return pipUrl;
    }

    /**
     * Below API 26, PiP is treated as not allowed. Above that, only MODE_ALLOWED for this app's
     * uid and package counts, so a user who turned PiP off in system settings gets the finish path
     * instead.
     */
    private boolean isPipPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(
                Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(android.app.AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                android.os.Process.myUid(),
                getPackageName());
        return (mode == android.app.AppOpsManager.MODE_ALLOWED);
    }

    /**
     * The view must be found before setupWebView reads its settings, and the first load comes
     * last.
     */
    private void initViews() {
        webView = (WebView) findViewById(R.id.pip_web_view);
        setupWebView();
        final String pipUrl = getPipUrl();
        webView.loadUrl(pipUrl);
    }

    /**
     * Every close path comes through here: the button, the receiver, the link handler and the
     * default back action. Each one asks the page to close its socket and then reopens
     * MainActivity.
     */
    @Override
    public void finish() {
        super.finish();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        closeWebSocket();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected float getPipHalfHeight() {
        // Halves the measured WebView height by right shift, e.g. 641 px gives 320. Returns 0
        // before layout.
        return webView.getMeasuredHeight() >> 1;
    }

    /**
     * Enters PiP only when the app-op allows it; the gate page check happens inside enterPipMode.
     */
    @Override
    protected void enterPipIfAllowed() {
        if (isPipPermissionGranted()) {
            enterPipMode();
        }
    }

    /**
     * On a gate page, or with PiP denied, the default back action runs, which ends in finish here.
     * Otherwise back shrinks the page into PiP. While the page is already floating, the press is
     * ignored.
     */
    @Override
    public void onBackPressed() {
        Logger.info(logTag, "onBackPressed()");
        if (isOnGatePage()) {
            super.onBackPressed();
            return;
        }
        if (!isPipPermissionGranted()) {
            super.onBackPressed();
            return;
        }
        if (!inPipMode) {
            enterPipMode();
        }
    }

    /**
     * initViews runs before the receivers are registered, so a REFRESH_PIP broadcast never finds
     * webView null. The close button goes through the overridden finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);
        initViews();
        findViewById(R.id.pip_close_button).setOnClickListener(view -> finish());
        registerReceiver(closeReceiver, new IntentFilter("CLOSE_PIP"),
                "com.ralrivan.mypermission", null);
        registerReceiver(closeReceiver, new IntentFilter("CLOSE_PAGE"),
                "com.ralrivan.mypermission", null);
        registerReceiver(closeReceiver, new IntentFilter("REFRESH_PIP"),
                "com.ralrivan.mypermission", null);
    }

    /**
     * One unregisterReceiver call removes all three registrations of closeReceiver. Any failure
     * there is printed and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeWebSocket();
        try {
            if (closeReceiver != null) {
                unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setIntent must come before getPipUrl, or the old intent's URL would be reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        final String pipUrl = getPipUrl();
        webView.loadUrl(pipUrl);
    }

    /**
     * Entering PiP starts MainActivity, so the main screen takes the full display while the live
     * page floats.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode,
            Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        inPipMode = isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            startActivity(new Intent(PipActivity.this, MainActivity.class));
        }
    }

    /**
     * Leaving the app while already floating, for example with the Home key, closes the live page.
     * In full screen the hint is ignored.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (inPipMode) {
            finish();
        }
    }
}
