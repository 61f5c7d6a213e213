/*
 * Plays a live-stream page in a WebView and can shrink it into picture-in-picture so the main
 * screen stays usable. startPip launches it with an EXTRA_URL; onCreate loads that URL and
 * registers one receiver for close and refresh broadcasts guarded by a custom permission. Links
 * that leave the live hosts are forwarded to the main screen by broadcast. After that, the
 * activity either closes or enters picture-in-picture, depending on gate pages, logout links and
 * whether the picture-in-picture app-op is allowed. The inPictureInPicture flag, set by the system
 * callback, decides whether CLOSE_PIP and the refresh restart act.
 */
package com.ralrivan.ui.live;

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
import android.os.Process;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralrivan.R;
import com.ralrivan.config.AppConfig;
import com.ralrivan.module.web.DeviceInfo;
import com.ralrivan.ui.home.MainActivity;
import com.ralrivan.util.log.Logger;

public class PipActivity extends BaseActivity {
	private final String logTag = PipActivity.class.getSimpleName();
	private WebView webView;
	private boolean inPictureInPicture = false;

	/**
	 * Matches only /gate/ paths on two hosts, over http or https; every URL this accepts is also
	 * accepted by isLiveUrl.
	 */
	public static boolean isGateUrl(String url) {
		return  url != null && ((url.startsWith("https://media.store.example/gate/") || url.startsWith("http://media.store.example/gate/")
				|| url.startsWith("https://cast.partner.example/gate/") || url.startsWith("http://cast.partner.example/gate/")));
	}

	/**
	 * A plain substring test, so the path also matches inside a query string; null gives false.
	 */
	public static boolean isBroadcastGateUrl(String url) {
		if (url != null) {
			if(url.contains("/m/live/broadcast/gate.do")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public static boolean isLiveUrl(String url) {
		return  url != null && ((url.startsWith("https://media.store.example/") || url.startsWith("http://media.store.example/")
				|| url.startsWith("https://cast.partner.example/") || url.startsWith("http://cast.partner.example/")
				|| url.startsWith("https://shopcast.store.example/") || url.startsWith("http://shopcast.store.example/")
				|| url.startsWith("https://test-shopcast.store.example/") || url.startsWith("http://test-shopcast.store.example/")
				|| url.startsWith("https://stage-shopcast.store.example/") || url.startsWith("http://stage-shopcast.store.example/")));
	}

	/**
	 * The login form counts too, so both logout and login-form links close the live view.
	 */
	public static boolean isLogoutUrl(String url) {
		if (url != null && ((url.contains("/m/login/logout.do") || url.contains("/m/login/loginForm.do")))) {
			return true;
		}
		return false;
	}
	
	private void onCloseClick(View v) {
		finish();
	}
	
	/**
	 * Tells the main screen the live view is closing; the permission limits which receivers get
	 * it.
	 */
	private void broadcastOyliveClose() {
		Intent i = new Intent("BR_MAIN");
		i.putExtra("BR_MAIN_OYLIVE_CLOSE", "BR_MAIN_OYLIVE_CLOSE");
		sendBroadcast(i, "com.ralrivan.mypermission");
	}

	/**
	 * Debug builds send the full URL under the picture-in-picture key unless it is the login form;
	 * otherwise only the path after ".kr" is sent under the plain move-page key.
	 */
	private void broadcastMovePage(String url) {
		Intent i = null;

		if (AppConfig.debug && !url.contains("/m/login/loginForm.do")) {
			i = new Intent("BR_MAIN");
			i.putExtra("BR_MAIN_EXTRA_PIP_MOVE_PAGE", url);
		} else {
			url = stripHostPrefix(url);

			i = new Intent("BR_MAIN");
			i.putExtra("BR_MAIN_EXTRA_MOVE_PAGE", url);
		}
		sendBroadcast(i, "com.ralrivan.mypermission");
	}
	
	/**
	 * CLOSE_PIP falls through to CLOSE_PAGE only while in picture-in-picture, so outside it the
	 * broadcast is ignored; CLOSE_PAGE always finishes.
	 */
	BroadcastReceiver pipReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
			case "CLOSE_PIP":
				if (!inPictureInPicture) { return; }
			case "CLOSE_PAGE":
				finish();
				break;
			case "REFRESH_PIP":
				refreshPip(intent);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * In picture-in-picture the activity is started again with the same URL, which arrives in
	 * onNewIntent; the WebView reload below runs in either mode.
	 */
	private void refreshPip(Intent intent) {
		if (inPictureInPicture) {
			startPip(this, getPipUrl());
			if (intent != null && intent.getBooleanExtra("EXTRA_FOR_LOGIN", false)) {
				Toast.makeText(this, "로그인이 완료되었습니다.\n닉네임 확인 후 다시 입장해주세요.", Toast.LENGTH_SHORT).show();
			}
		}
		webView.loadUrl(getPipUrl());
	}

	/**
	 * forLogin makes refreshPip show the login-complete toast when it runs in picture-in-picture.
	 */
	public static void sendRefreshPip(Context context, boolean forLogin) {
		if (context != null) {
			Intent intent = new Intent("REFRESH_PIP");
			intent.putExtra("EXTRA_FOR_LOGIN", forLogin);
			context.sendBroadcast(intent, "com.ralrivan.mypermission");
		}
	}
	
	private void configureWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setUseWideViewPort(true);

		// Offline devices skip the cache, and all others use the default cache policy.
		int cacheMode = DeviceInfo.isOffline() ? WebSettings.LOAD_NO_CACHE
				: WebSettings.LOAD_DEFAULT;

		webSettings.setCacheMode(cacheMode);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		String defaultUA = WebSettings.getDefaultUserAgent(this);
		// The app marker is appended to the platform's default user agent rather than replacing
		// it.
		webSettings.setUserAgentString(defaultUA + " olive");

		// Mixed content and third-party cookies for this WebView are set only on API 21 and up;
		// any exception is printed and setup continues.
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.setAcceptThirdPartyCookies(webView, true);
			}
		} catch (Exception ex) { ex.printStackTrace(); }

		webView.setHorizontalScrollBarEnabled(true);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.setScrollbarFadingEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Kept on until finish clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (AppConfig.debug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				url = stripRedirectUrl(url);

				String action = DeviceInfo.getUrlAction(url);

				if(isLiveUrl(url)) {
					return false;
				} else {
					if (action.equals("closeLive")) {
						broadcastOyliveClose();
						finish();
						return true;
					} else {
						broadcastMovePage(url);
						// Tests the page currently shown, not the clicked link; finish is posted
						// 500 ms later on the main looper.
						if (isGatePage()) {
							new Handler().postDelayed(() -> {
								finish();
							}, 500);
							return true;
						}
						if(isBroadcastGateUrl(url) || isLogoutUrl(url)) {
							finish();
							return true;
						}
						if (!canEnterPip()) {
							new Handler().postDelayed(() -> {
								finish();
							}, 500);
							return true;
						}
						enterPip();
						return true;
					}
				}
			}

		});
	}

	/**
	 * Returns false only for a null context; the URL travels as EXTRA_URL and is read back by
	 * getPipUrl.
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
	 * 180:320 is a 9:16 portrait window. Nothing happens on gate pages or below API 26; after
	 * entering, MainActivity is started so it fills the screen behind the small window.
	 */
	private void enterPip() {
		if (isGatePage()) { return; }

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rational aspectRatio = new Rational(180, 320);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
				builder.setAspectRatio(aspectRatio);
				builder.setActions(null);

				this.enterPictureInPictureMode(builder.build());
				startActivity(new Intent(this, MainActivity.class));
			}
		}
	}

	/**
	 * Receivers act on this only while in picture-in-picture.
	 */
	public static void sendClosePip(Context context) {
		if (context != null) {
			Intent intent = new Intent("CLOSE_PIP");
			context.sendBroadcast(intent, "com.ralrivan.mypermission");
		}
	}
	
	/**
	 * Runs the page's closeSocket function; both finish and onDestroy call it.
	 */
	private void closeSocket2() {
		webView.loadUrl("javascript:closeSocket();");
	}
	
	private String stripRedirectUrl(String url) {
		if (url.contains("?redirectUrl=")) {
			url = url.substring(0, url.indexOf("?redirectUrl="));
		}
		return url;
	}

	private String stripHostPrefix(String url) {
		return url.substring(url.indexOf(".kr") + 3);
	}

	private String getPipUrl() {
		String url = getIntent().getStringExtra("EXTRA_URL");
		Logger.debug(logTag, "PIP url: " + url);
		return url;
	}
	
	/**
	 * Reads the picture-in-picture app-op for this app, so a user who turned it off gets false;
	 * below API 26 it is always false.
	 */
	private boolean canEnterPip() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow("android:picture_in_picture", Process.myUid(), getPackageName());
			return mode == AppOpsManager.MODE_ALLOWED;
		}

		return false;
	}
	
	private void initWebView() {
		webView = (WebView) findViewById(R.id.pip_web_view);
		configureWebView();
		// The WebView must be configured before this first load so its client handles every
		// navigation.
		webView.loadUrl(getPipUrl());
	}
	
	private boolean isGatePage() {
		return webView != null && isGateUrl(webView.getUrl());
	}

	/**
	 * Clears keep-screen-on and tells the page to close its socket after the finish request.
	 */
	@Override
	public void finish() {
		super.finish();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		closeSocket2();
	}

	@Override
	protected float getPipHeightOffset() {
		// Half the WebView's measured height, e.g. 800 px gives 400; it is 0 before the first
		// layout pass.
		return webView.getMeasuredHeight() >> 1;
	}
	@Override
	protected void enterPipIfSupported() {
		if (canEnterPip()) { enterPip(); }
	}
	
	/**
	 * On a gate page, or when picture-in-picture is not allowed, back behaves normally; otherwise
	 * it enters picture-in-picture, and when already there it does nothing.
	 */
	@Override
	public void onBackPressed() {
		Logger.verbose(logTag, "onBackPressed()");
		if (isGatePage()) { super.onBackPressed(); return; }
		
		if (!canEnterPip()) { super.onBackPressed(); return; }
		
		if (!inPictureInPicture) {
			enterPip();
		}
	}
	
	@Override
	protected void onCreate(Bundle sis){
		super.onCreate(sis);
		setContentView(R.layout.activity_pip);
		initWebView();
		findViewById(R.id.pip_close_button).setOnClickListener((View v) -> this.onCloseClick(v));
		// The same receiver is registered under three filters; the single unregisterReceiver call
		// in onDestroy removes all of them.
		registerReceiver(pipReceiver, new IntentFilter("CLOSE_PIP"), "com.ralrivan.mypermission", null);
		registerReceiver(pipReceiver, new IntentFilter("CLOSE_PAGE"), "com.ralrivan.mypermission", null);
		registerReceiver(pipReceiver, new IntentFilter("REFRESH_PIP"), "com.ralrivan.mypermission", null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeSocket2();
		try {
			if(pipReceiver != null){
				unregisterReceiver(pipReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so getPipUrl reads the new EXTRA_URL instead of the first launch's.
		setIntent(intent);
		webView.loadUrl(getPipUrl());
	}
	@Override
	public void onPictureInPictureModeChanged(boolean inPictureInPictureMode, Configuration newConfig) {
		super.onPictureInPictureModeChanged(inPictureInPictureMode, newConfig);
		// The receiver and refreshPip read this flag to decide whether close and restart requests
		// apply.
		inPictureInPicture = inPictureInPictureMode;
	}
}
