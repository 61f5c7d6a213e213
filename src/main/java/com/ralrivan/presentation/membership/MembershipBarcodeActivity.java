/*
 * Shows a membership barcode page in a WebView and steers any navigation away from it. On creation
 * the barcode URL comes from a cached preference value when the production server is selected, or
 * else from a shortcut-info request. A failed or empty result falls back to the fixed barcode
 * page. Each loaded URL gets a reqType query parameter taken from the launching intent, and the
 * WebView client decides per link whether to stay, return to the main activity or hand the link to
 * another app.
 */
package com.ralrivan.presentation.membership;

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
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ralrivan.APPlication;
import com.ralrivan.R;
import com.ralrivan.config.Api;
import com.ralrivan.module.network.response.ShortcutInfoBean;
import com.ralrivan.network.client.ApiClient;
import com.ralrivan.network.client.ApiRequest;
import app.logging.AppLogger;
import app.prefs.PreferenceKey;
import app.url.ServerUrls;

public class MembershipBarcodeActivity extends MembershipBarcodeActivityBase implements Handler.Callback {
    public static String shortcutAction = "shortcut.barcode";
    /** The launcher, presentation/home/MainActivity. */
    private static final String MAIN_ACTIVITY = "com.ralrivan.presentation.home.MainActivity";

    private WebView webView;

    /**
     * Each constant carries the text sent as the reqType query value; an enum is Serializable, so
     * a constant can travel as an intent extra and be read back by getRequestType.
     */
    public enum RequestType {
        QUICK_MENU("quick"),
        SHAKE("shake"),
        MY_PAGE("mypage-app");

        private final String value;

        RequestType(String value) {
            this.value = value;
        }

        /**
         * Used when the intent has no reqType extra, which yields "reqType=mypage-app" on the
         * barcode URL.
         */
        public static RequestType getDefault() {
            return MY_PAGE;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_barcode);
        // The layout must be set before this lookup; setupWebView then installs the client before
        // the first load, so even the initial page goes through BarcodeWebViewClient.
        webView = findViewById(R.id.activity_membership_barcode_web_view);
        setupWebView();
    }

    /**
     * Back does not return to a previous screen: it shows the close toast, starts the main
     * activity and finishes this one.
     */
    @Override
    public void onBackPressed() {
        showCloseMessage();
        goToMain();
    }

    /**
     * Returning false leaves every message unhandled by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * The cached URL is reused only when it is non-empty and the production server is selected; on
     * any test server the shortcut info is fetched on every open.
     */
    private void requestBarcode() {
        String barcode = (String) APPlication.getInstance().getPreference().getValue(PreferenceKey.PREFERENCE_MEMBERSHIP_BARCODE, "");

        if (!TextUtils.isEmpty(barcode) && isProductionServer()) {
            loadBarcodeUrl(barcode);
        } else {
            ApiRequest request = ApiClient.getInstance()
                    .request(getBarcodeRequestUrl())
                    .responseType(ShortcutInfoBean.class);

            // The cast gives the method reference Volley's Response.Listener as its target type.
            request.onSuccess((Response.Listener<ShortcutInfoBean>) this::onBarcodeLoaded);
            request.onError(this::onBarcodeError);
            request.execute();
        }
    }

    private void setupWebView() {
        if (webView != null) {
            webView.setWebViewClient(new BarcodeWebViewClient());
        }

        requestBarcode();
    }

    private boolean isHomepageUrl(String url) {
        return url != null && url.contains(ServerUrls.MainPage.HOMEPAGE.getPath());
    }

    /**
     * Test-server index 0 counts as production and every other index as a test server; the
     * preference is read as an Integer.
     */
    private boolean isProductionServer() {
        return (Integer) APPlication.getInstance().getPreference().getValue(PreferenceKey.PREFERENCE_TEST_SERVER, 0) == 0;
    }

    /**
     * The URL is loaded even when extraction gives null, which falls back to the default page;
     * only a non-empty production value is cached, so test-server URLs never replace the cached
     * one.
     */
    private void onBarcodeLoaded(ShortcutInfoBean response) {
        String barcode = extractBarcode(response);

        loadBarcodeUrl(barcode);

        if (!TextUtils.isEmpty(barcode) && isProductionServer()) {
            APPlication.getInstance().getPreference().putValue(PreferenceKey.PREFERENCE_MEMBERSHIP_BARCODE, barcode);
        }
    }

    private void onBarcodeError(VolleyError error) {
        AppLogger.debug("barcode", "VolleyError error = " + error);
        // Passing null makes buildBarcodeUrl use the fixed membership barcode page.
        this.loadBarcodeUrl(null);
    }

    private void loadBarcodeUrl(String barcode) {
        if (webView != null) {
            String barcodeUrl = this.buildBarcodeUrl(barcode);

            String test = "barcodeURL: " + barcodeUrl;

            webView.loadUrl(barcodeUrl);
        }
    }

    private String buildBarcodeUrl(String barcode) {
        Uri rideBarcodeUrl =
                Uri.parse(
                        TextUtils.isEmpty(barcode) ?
                                ServerUrls.MainPage.MEMBERSHIP_BARCODE.getFullUrl() :
                                barcode
                );

        Uri.Builder uri = rideBarcodeUrl.buildUpon()
                .appendQueryParameter("reqType", getRequestType().value);

        return uri.build().toString();
    }

    /**
     * Returns the URL of the entry at index 3, so the list needs at least four entries; an
     * unsuccessful response, a missing body or a null entry all give null.
     */
    private String extractBarcode(ShortcutInfoBean response) {
        if (response != null && response.isSuccess()) {
            ShortcutInfoBean.BodyBean result = response.body;

            if (result != null && result.shortCutList != null && result.shortCutList.length > 3 && result.shortCutList[3] != null) {
                return result.shortCutList[3].shortCutUrl;
            }
        }

        return null;
    }

    private String stripHostPrefix(String url) {
        String host = Uri.parse(url).getHost();
        return url.substring(url.indexOf(host) + host.length());
    }

    /**
     * The main activity is started by class name, and this screen finishes so it does not stay
     * underneath.
     */
    private void goToMain() {
        startActivity(new Intent().setClassName(this, MAIN_ACTIVITY));
        finish();
    }

    /**
     * The login flag is stored as "Y" or "N", default "N". Logged-in users get the host-stripped
     * path sent by permission-guarded broadcast before the main activity is brought up. Logged-out
     * users get the full URL passed as an intent extra. Both paths finish this activity.
     */
    private void openMainPage(String url) {
        boolean isLoggedIn = "Y".equals(APPlication.getInstance().getPreference().getValue(PreferenceKey.PREFERENCE_LOGIN_YN, "N"));

        if (isLoggedIn) {
            url = stripHostPrefix(url);

            Intent i = new Intent("BR_MAIN");

            i.putExtra("BR_MAIN_EXTRA_MOVE_PAGE", url);

            sendBroadcast(i, "com.ralrivan.mypermission");

            startActivity(new Intent().setClassName(this, MAIN_ACTIVITY));
        } else {
            Intent intent = new Intent().setClassName(this, MAIN_ACTIVITY);
            intent.putExtra(
                    "INTENT_EXTRA_PUSHURL",
                    url
            );
            startActivity(intent);
        }

        finish();
    }

    private void showCloseMessage() {
        Toast.makeText(this, R.string.membership_barcode_close_message, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 1.0f is the maximum brightness; it applies to this window only and overrides the system
     * setting while the window is shown.
     */
    private void setMaxBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = 1.0f;
        window.setAttributes(layoutParams);
    }

    private RequestType getRequestType() {
        Intent intent = getIntent();

        // TrampolineActivity sets this extra to QUICK_MENU; the cast expects a RequestType value.
        if (intent.hasExtra("reqType")) {
            return (RequestType) intent.getSerializableExtra("reqType");
        }

        return RequestType.getDefault();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private String getBarcodeRequestUrl() {
        // Reads the same preference as isProductionServer; a nonzero index other than 3 still uses
        // getUrl but counts as a test server, so its result is not cached.
        int serverIndex = (Integer) APPlication.getInstance().getPreference().getValue(PreferenceKey.PREFERENCE_TEST_SERVER, 0);

        // Server index 3 uses the test server's shortcut URL. Other indexes join the app's base
        // URL with the shortcut path.
        if (serverIndex == 3) {
            return Api.ApiEndpoint.SHORTCUT_GET.getTestUrl();
        }

        return Api.ApiEndpoint.SHORTCUT_GET.getUrl();
    }

    /**
     * The checks run in a fixed order: login pages first, then the barcode page, the homepage,
     * store links and the card scheme, and everything else goes to default handling.
     */
    private class BarcodeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null) {
                // The request-based callback delegates to the String overload so both entry points
                // share the same rules.
                return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.debug("barcodeurl", "url = " + url);

            // Login pages are matched before the barcode-path test, so they always get the default
            // handling.
            if (url.contains("/m/login/loginForm.do") || url.contains("/m/login/login.do")) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            if (url.contains(ServerUrls.MainPage.MEMBERSHIP_BARCODE.getPath())) {
                // Returning false lets the WebView load the barcode page itself.
                return false;
            }

            if (isHomepageUrl(url)) {
                goToMain();

                return true;
            }

            // Store links leave this screen: toast, hand the URL to the main activity, finish.
            if (url.contains("store.example")) {
                showCloseMessage();
                openMainPage(url);

                return true;
            }

            if (url.startsWith("cjonecard://")) {
                try {
                    // Only the data URI of the parsed intent is reused in a fresh ACTION_VIEW
                    // intent, so any action or component named in the URL is dropped; if parsing
                    // or starting fails, control falls through to the default handling below.
                    Intent scheme = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    Intent intent = new Intent(Intent.ACTION_VIEW, scheme.getData());
                    startActivity(intent);

                    return true;
                } catch (Exception ex) {
                    // Ignore
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The value read here is the login flag, so brightness is raised on every page start
            // while logged in; nothing in this class lowers it again.
            String barcodeurl = (String) APPlication.getInstance().getPreference().getValue(PreferenceKey.PREFERENCE_LOGIN_YN, "N");

            if (!TextUtils.isEmpty(barcodeurl) && barcodeurl.equals("Y")) {
                setMaxBrightness();
            }
        }
    }
}
