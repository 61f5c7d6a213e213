/*
 * Sets up a WebView for the app's web pages. It enables JavaScript, zoom without on-screen
 * controls, DOM storage, multiple windows, cookies and a JavaScript bridge. The default user agent
 * is captured once during setup and extended with an app suffix, so getUserAgent and
 * refreshUserAgent depend on configureSettings having run first. loadUrl adds debug logging of the
 * URL and the active user agent.
 */
package com.ralrivan.common.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import core.app.bridge.ClientIdLoader;
import core.app.bridge.ClientInfo;
import core.app.bridge.WebAppInterface;

import core.app.config.DebugFlags;
import com.ralrivan.util.Utils;
import com.ralrivan.util.log.Logger;

/**
 * 커스텀 웹뷰 
 * 
 */
public class WebViewCustom extends WebView {
	
	private WebSettings settings;
	
	private String userAgent;
	
	private Context context;

	public WebViewCustom(final Context context) {
        super(context);
        this.context = context;
        // In the layout editor, setup is skipped. settings and userAgent then stay null.
        if (isInEditMode())
            return;
        configureSettings();
        refreshUserAgent();
    }

    public WebViewCustom(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (isInEditMode())
            return;
        configureSettings();
        refreshUserAgent();
    }

    private void configureSettings() {
        settings = this.getSettings();
        // The stock user agent is read before any override. Each refreshUserAgent call therefore
        // appends the suffix to this original value, and the suffix never stacks.
        userAgent = settings.getUserAgentString();
        settings.setJavaScriptEnabled(true);

        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);

        // Normal caching when WebCacheUtils reports caching on; otherwise every load bypasses the
        // cache.
        settings.setCacheMode(WebCacheUtils.isCacheEnabled() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT > 14) {// Build.VERSION_CODES.ICE_CREAM_SANDWICH
            settings.setTextZoom(100);
        }

        try {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        	settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	        	CookieManager cookieManager = CookieManager.getInstance();
	            cookieManager.setAcceptCookie(true);
	            cookieManager.setAcceptThirdPartyCookies(this, true);
	            
				// The client id has to be loaded before ClientInfo.clientId is read for the cookie
				// on the next line.
				ClientIdLoader.INSTANCE.load(context);
	            cookieManager.setCookie("http://ma.store.example", "clientId=" + ClientInfo.clientId + "; path=/");
        	}
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
    	setHorizontalScrollBarEnabled(true);
        setHorizontalScrollbarOverlay(true);
    	setVerticalScrollBarEnabled(true);
    	setVerticalScrollbarOverlay(true);
    	setScrollbarFadingEnabled(true);
    	
    	addJavascriptInterface(new WebAppInterface(context), WebAppInterface.INTERFACE_NAME);
    	
    	settings.setLoadWithOverviewMode(true);
    	settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    	
		if (DebugFlags.enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
    }

    public void refreshUserAgent() {
        settings.setUserAgentString(getUserAgent());
    }

    public String getUserAgent() {
        return userAgent + Utils.getUserAgentSuffix();
    }
    
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		
		if (!TextUtils.isEmpty(url)) {
			// URLs shorter than 1000 characters are logged whole. Longer ones, for example 1500
			// characters, log only their first 100 characters plus " ....". Null or empty URLs are
			// still loaded but not logged.
			Logger.debug("WebViewCustom", "loadUrl : " + (url.length() < 1000 ? url : (url.substring(0, 100) + " ....") ));
			Logger.debug("WebViewCustom", "UA : " + this.settings.getUserAgentString());
		}
	}
}
