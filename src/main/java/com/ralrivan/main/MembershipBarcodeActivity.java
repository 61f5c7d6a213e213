/*
 * Shows the member barcode page in a WebView. onCreate calls setupWebView, which attaches the
 * custom client and then calls fetchShortcut. That uses a saved shortcut URL when one exists and
 * the login type is 0; otherwise it requests shortcut info from the API. Every path ends in
 * loadBarcodeUrl, which appends the reqType taken from the intent's EntryPoint extra.
 * BarcodeWebViewClient then sends navigations to the main screen, to push handling, or to an
 * external app.
 */
package com.ralrivan.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import com.android.volley.Response;
import core.app.config.PageUrl;
import core.app.config.UrlUtils;
import core.app.network.api.ApiClient;
import core.app.network.api.request.ApiRequest;

import com.ralrivan.R;
import com.ralrivan.comm.bean.ShortcutInfoBean;
import com.ralrivan.common.APPlication;
import com.ralrivan.common.web.BaseWebViewClient;
import app.logging.AppLogger;

// ------------------------------------------------------------------------------------------------
/**
 * 회원 바코드 화면
 *
 */
public class MembershipBarcodeActivity extends AppCompatActivity implements Handler.Callback {

	/** 숏컷 진입 액션 */
	public static String BARCODE_SHORTCUT_ACTION = "shortcut.barcode";

	/** 바코드 진입 타입 (reqType 파라미터 값) */
	public enum EntryPoint {
		/**
		 * Each code is sent as the reqType query value built in buildBarcodeUrl.
		 */
		QUICK_MENU("quick"),
		SHAKE("shake"),
		MY_PAGE("mypage-app");

		private final String code;

		EntryPoint(final String code) {
			this.code = code;
		}
		public static EntryPoint getDefault() {
			return MY_PAGE;
		}
	}

	/** 웹뷰 */
	private WebView webView;

	// --------------------------------------------------------------------------------------------
	// Util
	// --------------------------------------------------------------------------------------------

	/** 바코드를 가져온다
	 * <pre>
	 * 1. 저장된 숏컷 URL이 있으면 사용한다.
	 * 2. 없는 경우 서버에서 가져온다.
	 */
	private void fetchShortcut() {
		String shortcutUrl = APPlication.getInstance().getPreferences().getShortcutUrl();
		// The cached URL is used only when it is non-empty and the login type is 0. In every other
		// case a network request is made.
		if (!TextUtils.isEmpty(shortcutUrl) && isLoggedIn()) {
			loadBarcodeUrl(shortcutUrl);
			return;
		}

		ApiRequest request =
				ApiClient
						.getInstance()
						.url(buildShortcutRequestUrl())
						.responseAs(ShortcutInfoBean.class);
		request.setListener((Response.Listener<ShortcutInfoBean>) info -> onShortcutLoaded(info));
		request.setErrorListener(error -> {
			AppLogger.debug("barcode", "VolleyError error = " + error);
			// On a request error, null is passed, so buildBarcodeUrl falls back to the default
			// barcode page.
			loadBarcodeUrl(null);
		});
		request.send();
	}

	/** 숏컷 정보를 받았을 때. 바코드 URL을 로딩하고 저장한다.*/
	private void onShortcutLoaded(final ShortcutInfoBean body) {
		String shortcutUrl = extractShortcutUrl(body);
		// The page is loaded even when no URL was extracted (null falls back to the default). The
		// result is saved only when it is non-empty and the login type is 0.
		loadBarcodeUrl(shortcutUrl);
		if (!TextUtils.isEmpty(shortcutUrl) && isLoggedIn()) {
			APPlication.getInstance().getPreferences().setShortcutUrl(shortcutUrl);
		}
	}

	/** 화면 밝기 최대 */
	private void brightenScreen() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// 1.0f is full brightness. It applies only to this activity's window, not to the system
		// setting.
		layoutParams.screenBrightness = 1.0f;
		window.setAttributes(layoutParams);
	}

	/** 종료 메시지.*/
	private void showCloseMessage() {
		Toast.makeText(this, R.string.membership_barcode_close_message, Toast.LENGTH_SHORT).show();
	}

	/** URL 만들어서 리턴*/
	private String buildBarcodeUrl(final String rawUrl) {
		// A null or empty rawUrl becomes the base URL for the current login type plus the barcode
		// path.
		String partialUrl = TextUtils.isEmpty(rawUrl)
				? UrlUtils.getBaseUrl(APPlication.getInstance().getPreferences().getLoginType())
					+ PageUrl.MEMBERSHIP_BARCODE.getPath()
				: rawUrl;
		Uri.Builder builder = Uri.parse(partialUrl).buildUpon();
		// Example: a shortcut URL opened from the quick menu gets "?reqType=quick" added, or
		// "&reqType=quick" if it already has a query.
		builder.appendQueryParameter("reqType", getRequestType().code);
		return builder.build().toString();
	}

	/** 메인으로 간다. */
	private void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the barcode screen, so it does not stay under the main screen.
		finish();
	}

	/** 숏컷 요청 URL */
	private String buildShortcutRequestUrl() {
		// Login type 3 uses the endpoint's own full URL. Every other type joins the base URL for
		// that type with the endpoint path.
		if(APPlication.getInstance().getPreferences().getLoginType() == 3){
			return UrlUtils.Endpoint.SHORTCUT_GET.getFullUrl();
		} else {
			return UrlUtils.getBaseUrl(APPlication.getInstance().getPreferences().getLoginType())
			+ UrlUtils.Endpoint.SHORTCUT_GET.getPath();
		}
	}

	/** Bean에서 shortcutUrl 가져오기 */
	private String extractShortcutUrl(final ShortcutInfoBean info) {
		// Only the fourth entry (index 3) is read. A null or unsuccessful response, a missing body
		// or list, a list of three or fewer entries, or a null entry or URL all return null.
		if (info == null || !info.isSuccess()
				|| info.body == null
				|| info.body.shortCutList == null
				|| info.body.shortCutList.length <= 3
				|| info.body.shortCutList[3] == null
				|| info.body.shortCutList[3].shortCutUrl == null) {
			return null;
		}
		return info.body.shortCutList[3].shortCutUrl;
	}

	/** 홈 URL에서 뒷 URL만 파싱 */
	private String pathAfterHomeDomain(final String url) {
		// Returns everything after the first ".kr" in the URL, i.e. the path and query when the
		// host ends in .kr.
		return url.substring(url.indexOf(".kr") + 3);
	}

	/** 리퀘스트 타입 */
	private EntryPoint getRequestType() {
		if (getIntent().hasExtra("reqType")) {
			// The extra must be an EntryPoint. TrampolineActivity puts QUICK_MENU here; a launch
			// without the extra gets MY_PAGE.
			return (EntryPoint) getIntent().getSerializableExtra("reqType");
		} else {
		return EntryPoint.getDefault();
		}
	}

	/** 웹뷰 설정 */
	private void setupWebView() {
		if (webView != null) {
			// The client is attached before fetchShortcut, so the first barcode load already
			// triggers the brightness change in onPageStarted.
			webView.setWebViewClient(new BarcodeWebViewClient());
		}
		fetchShortcut();
	}

	/** URL이 홈페이지 URL인가? */
	private boolean isHomepageUrl(final String url) {
		// Plain substring match anywhere in the URL, not only in the path.
		return url != null && url.contains(PageUrl.REALHOMEPAGE.getPath());
	}

	/** URL의 호스트가 스토어 도메인인가? */
	private boolean isStoreUrl(final String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		// Host comparison ignores case. It matches the bare domain or any subdomain; the leading
		// dot stops a host that merely ends with the same letters from matching.
		return host.equals("store.example") || host.endsWith(".store.example");
	}

	/** 로그인 타입이 0인가? */
	private boolean isLoggedIn() {
		return APPlication.getInstance().getPreferences().getLoginType() == 0;
	}

	private void loadBarcodeUrl(final String base) {
		if (webView != null) {
			String barcodeUrl = buildBarcodeUrl(base);
			String logMessage = "barcodeURL: " + barcodeUrl;
			webView.loadUrl(barcodeUrl);
		}
	}

	/** 푸시 URL 처리 */
	private void openPushUrl(String url) {
		// When page moves are enabled, the path is broadcast, restricted to holders of the app
		// permission, and main is started. Otherwise the full URL goes to main as an extra. The
		// activity finishes either way.
		if (APPlication.getInstance().getAppState().isPageMoveEnabled()) {
			String pageName = pathAfterHomeDomain(url);
			Intent mainIntent = new Intent("BR_MAIN");
			mainIntent.putExtra("BR_MAIN_EXTRA_MOVE_PAGE", pageName);
			sendBroadcast(mainIntent, "com.ralrivan.mypermission");
			Intent toMainIntent = new Intent(this, MainActivity.class);
			startActivity(toMainIntent);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("INTENT_EXTRA_PUSHURL", url);
			startActivity(intent);
		}
		finish();
	}


	// --------------------------------------------------------------------------------------------
	// Overrides
	// --------------------------------------------------------------------------------------------

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back never returns to the previous screen; it always goes through main.
		showCloseMessage();
		goToMain();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membership_barcode);
		webView = (WebView) findViewById(R.id.activity_membership_barcode_web_view);
		setupWebView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	// ------------------------------------------------------------------------------------------------
	/**
	 * 웹뷰 클라이언트 확장
	 */
	private class BarcodeWebViewClient extends BaseWebViewClient {

		@Override
		public void onPageStarted(final WebView view, final String url,
								  final Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Checked on every page start, including redirects, so any barcode page brightens the
			// screen.
			if (url.contains(PageUrl.MEMBERSHIP_BARCODE.getPath())) {
				brightenScreen();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			if (request != null) {
				// The request-based callback is routed to the string version, so both callbacks
				// follow one set of rules.
				return shouldOverrideUrlLoading(view, request.getUrl().toString());
			}
			return super.shouldOverrideUrlLoading(view, request);
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

			AppLogger.debug("barcodeurl", "url = " + url);

			// Order matters. Login pages go to the base client first, before any rule below could
			// catch them.
			if (url.contains("/m/login/loginForm.do") || url.contains("/m/login/login.do")) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			if (url.contains(PageUrl.MEMBERSHIP_BARCODE.getPath())) {
				// Returning false lets the WebView load the barcode page itself.
				return false;
			}
			if (isHomepageUrl(url)) {
				goToMain();
				return true;
			}
			if (isStoreUrl(url)) {
				showCloseMessage();
				openPushUrl(url);
				return true;
			}
			if (url.startsWith("membershipcard://")) { // 일부 커스텀스키마는 앱에서 처리
				try {
					// The custom scheme is parsed as an intent URI, and only its data is reopened
					// as ACTION_VIEW. A parse or launch failure is swallowed and falls through to
					// the base client.
					Intent intent = Intent.parseUri (url, Intent.URI_INTENT_SCHEME);
					startActivity(new Intent(Intent.ACTION_VIEW, intent.getData ()));
					return true;
				} catch (Exception e) {
				}
			}

			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
