/*
 * Provides a WebView set up for the app's pages: each constructor applies settings first and then
 * sets the user agent, and both steps are skipped in the layout editor. setupSettings must run
 * first because it stores the platform default user agent that getUserAgent extends. The settings
 * enable JavaScript, DOM storage and cookies, including third-party ones, set a clientId cookie
 * and expose three JavaScript bridges. loadUrl starts the load and then logs the URL and the user
 * agent.
 */
package com.ralrivan.module.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralrivan.util.Utils;
import com.ralrivan.util.log.Logger;
import com.ralrivan.util.tracking.BrazeJsInterface;
import com.ralrivan.util.web.AnalyticsJsBridge;
import com.ralrivan.util.web.CookieHelper;
import com.ralrivan.util.web.WebConstants;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OYWebView extends WebView {
    public static final Companion companion = new Companion(null);
    private String defaultUserAgent;

    public OYWebView(Context context) {
        super(context);

        // In the layout editor preview the constructor returns early and does no setup.
        if (isInEditMode()) {
            return;
        }

        setupSettings();
        updateUserAgent();
    }

    public OYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        setupSettings();
        updateUserAgent();
    }

    private final void setupSettings() {
        WebSettings settings = getSettings();
        // Stored before any change, so the suffix is always added to the platform default and
        // calling updateUserAgent again never stacks suffixes.
        defaultUserAgent = settings.getUserAgentString();

        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);

        // Cache and Mixed Content
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("UTF-8");
        // Compatibility mode lets a secure page load some insecure content, such as images, while
        // other insecure content stays blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Cookie Management
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Third-party cookie acceptance is set per WebView, which is why this instance is
            // passed.
            cookieManager.setAcceptThirdPartyCookies(this, true);

            // Any exception in this cookie block is printed and swallowed, so the rest of setup,
            // including the JavaScript bridges, still runs.
            CookieHelper.Companion.init(getContext());
            // Path "/" sends clientId with requests to every path on that host.
            cookieManager.setCookie(
                    "http://ma.shop.example",
                    "clientId=" + WebConstants.clientId + "; path=/"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Scroll & Scrollbar Settings
        setHorizontalScrollBarEnabled(true);
        setHorizontalScrollbarOverlay(true);
        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(true);
        setScrollbarFadingEnabled(true);

        // JavaScript Interfaces
        addJavascriptInterface(new AnalyticsJsBridge(getContext()), "AnalyticsWebInterface");
        // Together with the line above, exposes three objects to page scripts under the global
        // names AnalyticsWebInterface, Braze and App.
        addJavascriptInterface(new BrazeJsInterface(getContext()), "Braze");
        addJavascriptInterface(new JsAppInterface(getContext()), "App");

    }

    private final String getUserAgent() {
        // Joins the suffix straight onto the stored default with no separator, so any spacing must
        // come from Utils.getAppUserAgent.
        return defaultUserAgent + Utils.getAppUserAgent();
    }

    /**
     * Safe to call again because it always rebuilds from the stored default plus the current
     * suffix.
     */
    public final void updateUserAgent() {
        getSettings().setUserAgentString(getUserAgent());
    }

    @Override
    public void loadUrl(String url) {
        // The load starts first; logging follows only for a non-empty URL.
        super.loadUrl(url);

        if (!TextUtils.isEmpty(url)) {
            Logger.debug("OYWebView", "loadUrl : " + url);
            Logger.debug("OYWebView", "UA : " + getSettings().getUserAgentString());
        }
    }

    // Kotlin companion object
    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes a marker argument that it ignores; the static companion field is built through
         * this constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
