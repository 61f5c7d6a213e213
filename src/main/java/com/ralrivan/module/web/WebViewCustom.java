/*
 * A WebView that configures itself when built. It turns on JavaScript, zoom, DOM storage, cookies,
 * a JS bridge named "AnalyticsWebInterface" and, in debug builds, remote debugging. It then sets
 * its user agent to the platform default with the app's suffix appended. Both constructors run the
 * same setup and skip it in the layout editor. loadUrl loads as usual, then logs the URL and the
 * active user agent.
 */
package com.ralrivan.module.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralrivan.config.AppConfig;
import com.ralrivan.util.Utils;
import com.ralrivan.util.log.Logger;
import com.ralrivan.util.web.AnalyticsWebInterface;
import com.ralrivan.util.web.ClientInfo;
import com.ralrivan.util.web.CookieSync;

public class WebViewCustom extends WebView {

    private Context context;

    private WebSettings settings;
    private String userAgent;

    public WebViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // In the layout editor settings and userAgent stay null, so updateUserAgent and
        // getUserAgent must not run in edit mode.
        if (isInEditMode()) {
            return;
        }

        initSettings();
        updateUserAgent();
    }


    public WebViewCustom(Context context) {
        super(context);
        this.context = context;

        if (isInEditMode()) {
            return;
        }

        initSettings();
        updateUserAgent();
    }

    private void initSettings() {
        settings = getSettings();
        // The default UA is captured before any override, so repeated updateUserAgent calls build
        // on the platform string and never stack the suffix twice.
        userAgent = settings.getUserAgentString();

        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);

        // support Zoom
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            settings.setDisplayZoomControls(false);
        }
        settings.setUseWideViewPort(true);

        // cacheMode
        settings.setCacheMode(DeviceInfo.isOnline() ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);

        // storage
        settings.setDomStorageEnabled(true);

        // locale, encoding
        settings.setDefaultTextEncodingName("UTF-8");

        // plugin
        settings.setPluginState(WebSettings.PluginState.ON);

        // multiwindow
        settings.setSupportMultipleWindows(true);

        // javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // NormalSize
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(100);
        }

        // mixedContent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Cookie setup shares this try block with the mixed-content call, so an exception
            // there also skips cookie sync and the analytics cookie.
            try {


                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //웹페이지에서 로딩된 이미지를 보여줄지 여부

                CookieManager cookieManager = CookieManager.getInstance();

                cookieManager.setAcceptCookie(true);
                // Third-party cookie acceptance is set per WebView, so this instance needs its own
                // call.
                cookieManager.setAcceptThirdPartyCookies(this, true); //타 도메인 쿠키도 사용

                CookieSync.INSTANCE.syncCookies(context); //쿠키 동기화

                // The cookie carries the analytics client id with path "/", so every page on that
                // host receives it.
                String analyticsCookie 	= "clientId=" + ClientInfo.clientId	+ "; path=/";

                cookieManager.setCookie("http://ma.store.example", analyticsCookie);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setHorizontalScrollBarEnabled(true);
        setHorizontalScrollbarOverlay(true);

        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(true);

        setScrollbarFadingEnabled(true);

        // Page scripts reach this object's exposed methods under the global name
        // AnalyticsWebInterface.
        addJavascriptInterface(new AnalyticsWebInterface(context), "AnalyticsWebInterface");

        settings.setLoadWithOverviewMode(true); // make it more responsive
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // make rendering fast

        if (AppConfig.debug && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

    }

    public void updateUserAgent() {
        settings.setUserAgentString(getUserAgent());
    }

    /**
     * The suffix is appended with no separator, e.g. default "Mozilla/5.0 …" plus suffix "X" gives
     * "Mozilla/5.0 …X", so any space must come from the suffix.
     */
    public String getUserAgent() {
        return userAgent + Utils.getUserAgent();
    }

    @Override
    public void loadUrl(String url) {
        // Loading starts before logging; URLs of 1000 characters or more are cut to their first
        // 100 in the log.
        super.loadUrl(url);
        if (!TextUtils.isEmpty(url)) {

            if (url.length() < 1000) {
                Logger.debug("WebViewCustom", "loadUrl : " + url);
            } else {
                Logger.debug("WebViewCustom", "loadUrl : " + url.substring(0, 100) + " ....");
            }
            Logger.debug("WebViewCustom", "UA : " + settings.getUserAgentString());
        }

    }
}
