/*
 * Runs the settings screen, which loads the user's login and notification settings from the server
 * and lets them change auto-login, biometric login and push reception. On creation it registers a
 * receiver for "BR_SETTING" broadcasts, wires the views, disables the setting controls and
 * requests login settings. That response chains into a request for setting info, and a successful
 * setting or push response re-enables the controls. Each toggle sends one field to the server, and
 * its response handler rewrites the shared state fields and redraws the views from them. Login,
 * logout and biometric reset go out as "BR_MAIN" broadcasts, and their results come back through
 * the receiver into handleBroadcast.
 */
package com.ralrivan.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;

import c.a.a.l;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import lib.common.biometric.AndroidBiometricUtils;
import lib.common.config.DebugFlags;
import lib.common.config.UrlUtils;
import lib.common.config.WebPage;
import lib.common.network.http.RequestManager;
import lib.common.network.http.request.ApiRequest;
import lib.common.network.http.request.RequestBuilder;

import com.ralrivan.R;
import com.ralrivan.comm.bean.RequestLoginSettingsBean;
import com.ralrivan.comm.bean.RequestSettingBean;
import com.ralrivan.common.APPlication;
import com.ralrivan.common.BaseActivity;
import com.ralrivan.main.MarketingPopup;
import com.ralrivan.util.Utils;
import com.ralrivan.util.log.Logger;
import com.ralrivan.util.dialog.CommonDialog;
import com.ralrivan.util.dialog.NetErrorDialog;
import com.ralrivan.util.dialog.TermsDialog;
import com.ralrivan.util.handler.MainThreadPoster;
import com.ralrivan.webpage.BaseWebActivity;
import com.tms.sdk.TMS;
import com.tms.sdk.api.request.SetConfig;

import java.lang.ref.WeakReference;

/**
 * The boolean and string fields below are the screen's state; the update and refresh methods
 * redraw the views from them, so response handlers change the fields first and then call those
 * methods. Handler.Callback is implemented so handleMessage can treat message 0 as a request that
 * got no response.
 */
public class SettingsActivity extends BaseActivity
        implements Handler.Callback {

    private static final String TAG = "SettingsActivity";

    /**
     * Shown in the login row only while loggedIn is true; every response that reports the user as
     * not logged in sets it back to null.
     */
    private String loginId;
    /**
     * Chooses between the login and logout paths when the login row is tapped, and which controls
     * updateLoginLayout enables or shows.
     */
    private boolean loggedIn;
    /**
     * True only when the server's autoLoginAgrYn is exactly "Y"; a missing or empty value counts
     * as false.
     */
    private boolean autoLoginAgreed;
    /**
     * Mirrors touchIdLoginYn from the server; a reset-biometrics broadcast clears it locally
     * without a server call.
     */
    private boolean touchIdLoginEnabled;
    /**
     * Compared against "Y" ignoring case; the biometric section is shown only when this is true
     * and the device supports biometrics.
     */
    private boolean biometricsUse;
    /**
     * Last push reception state reported by the server; refreshPushSwitch, the marketing popup
     * check and the push TMS config all read it.
     */
    private boolean pushEnabled;
    /**
     * Picks which confirmation text is shown when the user turns push off.
     */
    private boolean smsAgreed;
    /**
     * Set from a broadcast only when the device has enrolled biometrics, and cleared as soon as
     * the biometric consent dialog has been shown once.
     */
    private boolean showBioPopup;
    /**
     * Agree or disagree label put into the push terms text while logged in; empty when the server
     * sends no agreement value.
     */
    private String termsText;
    /**
     * Phase base URL plus the server's event page path. It stays null until a setting response
     * carries a path, and the terms button does nothing while it is empty.
     */
    private String eventPopupUrl;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private SettingsReceiver receiver;
    private TextView loginIdText;
    private LinearLayout loginLayout;
    private TextView loginButtonText;
    private LinearLayout loginSettingLayout;
    private SwitchCompat autoLoginSwitch;
    private SwitchCompat bioLoginSwitch;
    private SwitchCompat pushSwitch;
    private TextView pushTermsText;
    private SwitchCompat pushDisableSwitch;
    private TextView versionText;
    private LinearLayout newVersionLayout;
    private TextView newVersionText;
    private TextView itsNowText;
    private TextView updateText;
    /**
     * Shown only when a newer version row is displayed.
     */
    private View lastDivider;

    /**
     * Visible while a request is in flight and hidden by every response and error listener;
     * handleMessage reads its visibility to tell whether a response is still missing.
     */
    private View progressView;

    /**
     * Used by response handlers to post a toast or dialog as a separate runnable.
     */
    private MainThreadPoster mPoster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Logger.debug(TAG, "onCreate()");
        // Created before any request is sent, because the response handlers post through it.
        mPoster = new MainThreadPoster(this);

        // setting broadcast receiver
        receiver = new SettingsReceiver(this);
        // The permission argument on registerReceiver limits delivery to broadcasters that hold
        // that permission, and the same permission is passed when this screen sends its own
        // "BR_MAIN" broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BR_SETTING");
        registerReceiver(receiver, intentFilter, "com.ralrivan.mypermission", null);

        // Views must be bound before the first request, because requestLoginSettings shows
        // progressView at once and its response writes to the views.
        initViews();
        requestLoginSettings();
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // call is guarded and any failure is only printed.
        super.onDestroy();
        Logger.debug(TAG, "onDestroy()");

        // Unregister broadcast receiver
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the cached fields only, with no server call; before the first response
        // arrives they still hold their defaults, so the screen shows the logged-out layout.
        updateLoginLayout();
        refreshPushSwitch();
        refreshAutoLoginSwitch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs; no request code is acted on here.
        Logger.debug(TAG, "onActivityResult() code = " + requestCode + ", data = " + data);
    }

    @Override
    protected String getScreenName() {
        return super.getScreenName();
    }

    /**
     * Handles a "BR_SETTING" broadcast in a fixed order. A close request wins over everything,
     * then a login result and an event agreement result, and finally a logout or a biometric
     * reset, of which only the logout is handled when both are present.
     */
    protected void handleBroadcast(Intent intent) {

            Logger.debug(TAG, "onReceive() intent = " + intent);
            if (intent != null) {
                String loginRes, loginId, logoutRes, resetBio;
                loginRes = intent.getExtras().getString("BR_SETTING_EXTRA_LOGIN_RESULT");
                loginId = intent.getExtras().getString("BR_SETTING_EXTRA_LOGIN_ID");
                logoutRes = intent.getExtras().getString("BR_SETTING_EXTRA_LOGOUT_RESULT");
                resetBio = intent.getExtras().getString("BR_SETTING_EXTRA_RESET_BIOMETRICS");
                // Both conditions must hold. A missing extra reads as false, and a device with no
                // enrolled biometrics never sets the flag, whatever the sender asked.
                showBioPopup = AndroidBiometricUtils.hasEnrolledBiometrics(this)
                        && intent.getExtras().getBoolean("BR_SETTING_EXTRA_SHOW_BIO_POPUP");
                String eventAgrRes
                        = intent.getExtras().getString("BR_SETTING_EXTRA_STR_EVENT_AGR_RESULT");
                // A missing extra reads as false; when true, the screen closes before any other
                // extra is looked at.
                Boolean closeSettings
                        = intent.getExtras().getBoolean("BR_SETTING_EXTRA_CLOSE_SETTINGS");

                if (closeSettings) {
                    finish();
                    return;
                }
                // A login result is only acted on together with a login ID. Either way the
                // progress view shown by the logout or login flow is hidden first.
                if (!TextUtils.isEmpty(loginRes)) {
                    progressView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(loginRes) || TextUtils.isEmpty(loginId)) {
                        Logger.info(TAG, "Logged-in received. But invalid login status!");
                    } else {
                        Logger.info(TAG, "Logged-in received! loginId = " + loginId);
                        loggedIn = true;
                        // The broadcast ID passes through Utils.decode before it is stored. The
                        // screen then redraws and fetches login settings again, which also chains
                        // into a fresh setting info request.
                        this.loginId = Utils.decode(loginId);
                        APPlication.getInstance().setKey2(null);
                        updateLoginLayout();
                        requestLoginSettings();
                    }
                }
                // An event agreement result only triggers a new setting info request, which
                // refreshes push, terms and the event link.
                if (!TextUtils.isEmpty(eventAgrRes)) {
                    Logger.info(TAG, "Logged-in marketAgrResult = " + eventAgrRes);
                    progressView.setVisibility(View.GONE);
                    requestSettingInfo();
                }

                // Logout closes the screen; the else-if means a reset request in the same
                // broadcast is ignored.
                if (!TextUtils.isEmpty(logoutRes)) {
                    progressView.setVisibility(View.GONE);
                    Logger.debug(TAG, "Logged-out received!");
                    finish();
                } else if (!TextUtils.isEmpty(resetBio)) {
                    progressView.setVisibility(View.GONE);
                    // Clears only the local flag and redraws the switch and title; no request is
                    // sent for the reset here.
                    touchIdLoginEnabled = false;
                    refreshBioLoginSwitch();
                    Logger.debug(TAG, "resetBiometrics received!");
                }
            }
    }

    /**
     * Binds the views, attaches every listener, disables the setting controls until setting data
     * arrives, and fills in the version row.
     */
    private void initViews() {
        Logger.debug(TAG, "init()");

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.vg_back_header);
        TextView txtTitle = (TextView) layout.findViewById(R.id.tv_title);
        txtTitle.setText(R.string.setting);
        RelativeLayout mBtnBack = (RelativeLayout) layout.findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "finish() by back btn");
                finish();
            }
        });

        loginIdText = (TextView) findViewById(R.id.tvLoginId);
        loginLayout = (LinearLayout) findViewById(R.id.vgLogin);
        loginButtonText = (TextView) findViewById(R.id.tvLogin);
        loginSettingLayout = (LinearLayout) findViewById(R.id.login_setting_layout);
        autoLoginSwitch = (SwitchCompat) findViewById(R.id.switch_auto_login);
        bioLoginSwitch = (SwitchCompat) findViewById(R.id.switch_bio_login);
        pushSwitch = (SwitchCompat) findViewById(R.id.switch_push);
        pushDisableSwitch = (SwitchCompat) findViewById(R.id.switch_push_disable);
        pushTermsText = (TextView) findViewById(R.id.text_push_terms);
        versionText = (TextView) findViewById(R.id.tvVersion);
        itsNowText = (TextView) findViewById(R.id.tvItsNow);
        newVersionLayout = (LinearLayout) findViewById(R.id.vgNewVersion);
        newVersionText = (TextView) findViewById(R.id.tvVersionNew);
        updateText = (TextView) findViewById(R.id.tvUpdate);
        progressView = findViewById(R.id.vg_progress);
        lastDivider = findViewById(R.id.last_divider);

        // Branches on the loggedIn field rather than on the row texts; the text checks only report
        // a mismatch between the field and what the row shows.
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "vgLogin onClick() mLogin = " + loggedIn);
                if (!loggedIn) {
                    if (loginButtonText.getText().equals(getString(R.string.logout))
                            || !loginIdText.getText().equals(getString(R.string.setting_dologin))) {
                        Logger.info(TAG, "Now logged-out but Invalid login status. Login? Logout?");
                        if (DebugFlags.DEBUG) {
                            Toast.makeText(SettingsActivity.this,
                                    "Now logged-out but Invalid login status. Login? Logout?",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The login page opens whether or not the texts disagree with the field.
                    BaseWebActivity.start(SettingsActivity.this
                            , "login"
                            , null
                            , WebPage.LOGIN.getUrl());
                } else {
                    if (loginButtonText.getText().equals(getString(R.string.login))
                            || TextUtils.isEmpty(loginIdText.getText())
                            || loginIdText.getText().equals(getString(R.string.setting_dologin))) {
                        Logger.info(TAG, "Now logged-in but Invalid login status. Login? Logout?");
                        if (DebugFlags.DEBUG) {
                            Toast.makeText(SettingsActivity.this,
                                    "Now logged-in but Invalid login status. Login? Logout?",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Logout waits for confirmation. On OK the progress view stays visible until a
                    // "BR_SETTING" logout result comes back and closes the screen.
                    if (Utils.isActivityAlive((Activity) mContext)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                        builder.setMessage(R.string.setting_willlogout);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.ok,
                                (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    progressView.setVisibility(View.VISIBLE);
                                    Intent logoutIntent = new Intent("BR_MAIN");
                                    logoutIntent.putExtra("BR_MAIN_EXTRA_LOGOUT_REQ", "BR_MAIN_EXTRA_LOGOUT_REQ");
                                    sendBroadcast(logoutIntent, "com.ralrivan.mypermission");
                                });
                        builder.setNegativeButton(R.string.cancel,
                                (dialogInterface, i) -> dialogInterface.dismiss());
                        builder.create().show();
                    }
                }
            }
        });

        // The network check runs first, then isPressed screens out calls to setChecked made by
        // refresh and response handlers, so only a real tap sends a request.
        autoLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                Logger.debug(TAG,
                        "autoLoginSwitch setOnCheckedChangeListener() isChecked = " + isChecked);
                if (!checkNetworkAndShowError()) return;

                // ignore to prevent unnecessary requests
                if (!compoundButton.isPressed()) {
                    Logger.debug(TAG, "autoLoginSwitch not user's click");
                    return;
                }

                Logger.debug(TAG, "autoLoginSwitch requestAutoLogin");
                requestAutoLogin(isChecked);
            }
        });

        bioLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                Logger.debug(TAG,
                        "bioLoginSwitch setOnCheckedChangeListener() isChecked = " + isChecked);
                if (!checkNetworkAndShowError()) return;

                // ignore to prevent unnecessary requests
                if (!compoundButton.isPressed()) {
                    Logger.debug(TAG, "bioLoginSwitch not user's click");
                    return;
                }

                // no biometrics registered on the device yet
                if (isChecked && !AndroidBiometricUtils.hasEnrolledBiometrics(SettingsActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                    builder.setTitle(getString(R.string.dlg_title));
                    builder.setMessage(R.string.msg_register_bio);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss());
                    builder.create().show();
                    compoundButton.setChecked(false);
                    return;
                }

                Logger.debug(TAG, "bioLoginSwitch requestBioLogin");
                requestBioLogin(isChecked);
            }
        });


        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The enabled state of the login row doubles as the flag that setting data has
                // loaded, so toggles made before that are ignored.
                if (!isSettingEnabled2()) { // prevent unnecessary requests
                    return;
                }
                if (!checkNetworkAndShowError()) return;
                // ignore to prevent unnecessary requests
                if (!compoundButton.isPressed()) {
                    Logger.debug(TAG, "switch_push not user's click");
                    return;
                }
                if (isChecked) {
                    Logger.debug(TAG, "switch_push requestPush true");
                    requestPush(true);
                } else {
                    if (Utils.isActivityAlive((Activity) mContext)) {
                        // Example: with smsAgreed true the dialog shows msg_push_off, otherwise
                        // msg_terms_off; only "Yes" sends the off request.
                        int msg = smsAgreed ? R.string.msg_push_off : R.string.msg_terms_off;

                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                        builder.setMessage(msg);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.action_yes, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            Logger.debug(TAG, "switch_push requestPush false");
                            requestPush(false);
                        });
                        builder.setNegativeButton(R.string.action_no, (dialogInterface, i) -> {
                            // "No" puts the switch back on and sends nothing.
                            pushSwitch.setChecked(true);
                            dialogInterface.dismiss();
                        });
                        builder.create().show();
                    }
                }
            }
        });

        // This switch is visible only while logged out, so any tap on it opens the login page
        // instead of changing a setting.
        pushDisableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Logger.debug(TAG, "switch_disable - onCheckedChanged() isChecked = " + isChecked);
                if (!isSettingEnabled2()) { // prevent unnecessary requests
                    return;
                }
                if (!compoundButton.isPressed()) {
                    return;
                }
                BaseWebActivity.start(SettingsActivity.this
                        , "login"
                        , null
                        , WebPage.LOGIN.getUrl());
            }
        });
        // The button is hidden unless the last setting response carried an event path, and it is a
        // no-op until eventPopupUrl is set.
        findViewById(R.id.action_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "action_terms click " + eventPopupUrl);
                if (TextUtils.isEmpty(eventPopupUrl)) {
                    return;
                }

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                TermsDialog dialog = TermsDialog.newInstance(eventPopupUrl);
                dialog.show(ft, TAG);

            }
        });

        // On confirmation, asks the main screen to reset biometrics and leaves the progress view
        // up until a "BR_SETTING" reset result hides it.
        findViewById(R.id.button_reset_bio)
                .setOnClickListener(view -> {
                    if (Utils.isActivityAlive((Activity) mContext)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.msg_reset_bio);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.ok,
                                (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    progressView.setVisibility(View.VISIBLE);
                                    Intent logoutIntent = new Intent("BR_MAIN");
                                    logoutIntent.putExtra("BR_MAIN_EXTRA_RESET_BIO",
                                            "BR_MAIN_EXTRA_RESET_BIO");
                                    sendBroadcast(logoutIntent, "com.ralrivan.mypermission");
                                });
                        builder.setNegativeButton(R.string.cancel,
                                (dialogInterface, i) -> dialogInterface.dismiss());
                        builder.create().show();
                    }

                });

        // Controls stay disabled until setSettingEnabled(true), which is called only on the
        // success paths of processPushResponse and processSettingResponse2.
        setSettingEnabled(false);

        // version check
        checkAppVersion();

        // Opens the license page in a web screen titled with the license string.
        findViewById(R.id.layout_setting_license)
                .setOnClickListener(v ->
                        BaseWebActivity.start(this
                                , "popupHistory"
                                , getString(R.string.setting_license)
                                , WebPage.LICENSE.getUrl()));
    }

    /**
     * buildRequest has already shown the progress view, so both listeners hide it again. Only the
     * auto-login field is sent, with "Y" for on and "N" for off.
     */
    private void requestAutoLogin(final boolean isChecked) {
        String url = getServerUrl(UrlUtils.ApiType.LOGININFO_SET);
        RequestBuilder request = buildRequest(url);

        // reqeust settings
        request.addParam("autoLoginAgrYn", isChecked ? "Y" : "N");

        ApiRequest request2 = request.build(RequestLoginSettingsBean.class);
        request2.setListener((Response.Listener<RequestLoginSettingsBean>) res -> {
                    progressView.setVisibility(View.GONE);
                    processAutoLoginResponse(res);
                }
        );
        request2.setErrorListener(error -> {
            Logger.debug(TAG, "VolleyError error = " + error);
            progressView.setVisibility(View.GONE);
            showNetError2(error);
        });
        request2.send();
    }

    /**
     * Server phase 3 selects the endpoint's phase-3 URL; every other phase value uses its default
     * URL.
     */
    private String getServerUrl(UrlUtils.ApiType urlEnum) {
        String url;
        if (APPlication.getInstance().getAppManager().getServerPhase() == 3) {
            url = urlEnum.getPhase3Url();
        } else {
            url = urlEnum.getDefaultUrl();
        }
        return url;
    }

    /**
     * Same flow as requestAutoLogin but sends touchIdLoginYn. It is also called from the biometric
     * consent dialog with the user's answer.
     */
    private void requestBioLogin(final boolean isChecked) {
        String url = getServerUrl(UrlUtils.ApiType.LOGININFO_SET);
        RequestBuilder request = buildRequest(url);

        // reqeust settings
        request.addParam("touchIdLoginYn", isChecked ? "Y" : "N");

        ApiRequest request2 = request.build(RequestLoginSettingsBean.class);
        request2.setListener((Response.Listener<RequestLoginSettingsBean>) res -> {
                    progressView.setVisibility(View.GONE);
                    processBioLoginResponse(res);
                }
        );
        request2.setErrorListener(error -> {
            Logger.debug(TAG, "VolleyError error = " + error);
            progressView.setVisibility(View.GONE);
            showNetError2(error);
        });
        request2.send();
    }

    /**
     * Sends the push field to the setting endpoint; processPushResponse redraws the switch from
     * the server's answer rather than from the tap.
     */
    private void requestPush(final boolean isChecked) {
        String url = getServerUrl(UrlUtils.ApiType.SETTING_SET);
        RequestBuilder request = buildRequest(url);
        // reqeust settings
        request.addParam("pushMsgRcvYn", isChecked ? "Y" : "N");
        ApiRequest request2 = request.build(RequestSettingBean.class);
        request2.setListener((Response.Listener<RequestSettingBean>) res -> {
                    progressView.setVisibility(View.GONE);
                    processPushResponse(res);
                }
        );
        request2.setErrorListener(error -> {
            Logger.debug(TAG, "VolleyError error = " + error);
            progressView.setVisibility(View.GONE);
            showNetError2(error);
        });
        request2.send();
    }

    /**
     * Fetches the current setting info, sending sctCd "10" where the toggle requests built by
     * buildRequest send "20". Its response is the main point where the setting controls become
     * enabled.
     */
    private void requestSettingInfo() {
        if (DebugFlags.DEBUG) {
            APPlication.getInstance().getCookie2(UrlUtils.getDomain() + "/m", "custInfo");
        }

        progressView.setVisibility(View.VISIBLE);
        String strUrl = getServerUrl(UrlUtils.ApiType.SETTING_SET);
        RequestBuilder settingReq = RequestManager.getInstance().newRequest(strUrl);
        settingReq.addHeader("User-Agent", Utils.getUserAgent());
        settingReq.addParam("appMarketCd", "20");
        settingReq.addParam("sctCd", "10");
        // reqeust settings
        settingReq.addParam("pushMsgRcvYn", "Y");   // 초기 상태 조회시, Y 값으로 요청.

        ApiRequest request2 = settingReq.build(RequestSettingBean.class);
        request2.setListener((Response.Listener<RequestSettingBean>) res -> {
                    progressView.setVisibility(View.GONE);
                    processSettingResponse2(res);
                }
        );
        request2.setErrorListener(error -> {
            Logger.debug(TAG, "VolleyError error = " + error);
            progressView.setVisibility(View.GONE);
            showNetError2(error);
        });
        request2.send();
    }
    /**
     * Asks for the login settings with both fields set to "Y", again with sctCd "10". Every path
     * through processLoginResponse2 then calls requestSettingInfo, so the two requests always run
     * one after the other.
     */
    private void requestLoginSettings() {
        if (DebugFlags.DEBUG) {
            APPlication.getInstance().getCookie2(UrlUtils.getDomain() + "/m", "custInfo");
        }

        progressView.setVisibility(View.VISIBLE);
        String strUrl = getServerUrl(UrlUtils.ApiType.LOGININFO_SET);
        RequestBuilder loginReq = RequestManager.getInstance().newRequest(strUrl);
        loginReq.addHeader("User-Agent", Utils.getUserAgent());
        loginReq.addParam("appMarketCd", "20");
        loginReq.addParam("sctCd", "10");
        // reqeust settings
        loginReq.addParam("autoLoginAgrYn", "Y");
        loginReq.addParam("touchIdLoginYn", "Y");

        ApiRequest request2 = loginReq.build(RequestLoginSettingsBean.class);
        request2.setListener((Response.Listener<RequestLoginSettingsBean>) res -> {
                    progressView.setVisibility(View.GONE);
                    processLoginResponse2(res);
                }
        );
        request2.setErrorListener(error -> {
            Logger.debug(TAG, "VolleyError error = " + error);
            progressView.setVisibility(View.GONE);
            showNetError2(error);
        });
        request2.send();
    }

    /**
     * Shared start for the toggle requests. It shows the progress view as a side effect, so each
     * caller must attach listeners that hide it again.
     */
    private RequestBuilder buildRequest(String url) {
        if (DebugFlags.DEBUG) {
            APPlication.getInstance().getCookie2(UrlUtils.getDomain() + "/m", "custInfo");
        }

        progressView.setVisibility(View.VISIBLE);
        RequestBuilder settingReq = RequestManager.getInstance().newRequest(url);
        settingReq.addHeader("User-Agent", Utils.getUserAgent());
        settingReq.addParam("appMarketCd", "20");
        settingReq.addParam("sctCd", "20");
        return settingReq;
    }

    /**
     * On failure, error code E008 shows a login-needed dialog whose OK asks the main screen for
     * login and closes this one; other failures show the network error. Both failure paths still
     * redraw and go on to request setting info.
     */
    private void processLoginResponse2(RequestLoginSettingsBean res) {
        Logger.debug(TAG, "processLoginResponse()");
        Logger.debug(TAG, String.valueOf(res));
        if (res == null || res.body == null || !res.isSuccess()) {
            if (res != null && res.body != null && res.header.errorCode.equals("E008")) {
                loggedIn = false;
                this.loginId = null;
                if (Utils.isActivityAlive((Activity) mContext)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.setting_login_needed);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok,
                            (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                Intent localIntent = new Intent("BR_MAIN");
                                localIntent.putExtra("BR_MAIN_EXTRA_GETLOGIN", "BR_MAIN_EXTRA_GETLOGIN");
                                mContext.sendBroadcast(localIntent, "com.ralrivan.mypermission");
                                finish();
                    });
                    builder.create().show();
                }
            } else {
                loggedIn = false;
                this.loginId = null;
                if (res != null) {
                    Logger.debug(TAG, String.format("errorCode : %s, errorMsg : %s"
                            , res.header.errorCode, res.header.errorMsg));
                } else {
                    Logger.info(TAG, String.format("Server response is null"));
                }
                showNetError2(new VolleyError());
            }
            updateLoginLayout();
            requestSettingInfo();
            return;
        }

        // Missing values count as off. Example: autoLoginAgrYn "Y" and an empty touchIdLoginYn
        // give autoLoginAgreed true and touchIdLoginEnabled false.
        autoLoginAgreed = TextUtils.isEmpty(res.body.autoLoginAgrYn)
                                    ? false : res.body.autoLoginAgrYn.equals("Y");
        touchIdLoginEnabled = TextUtils.isEmpty(res.body.touchIdLoginYn)
                                    ? false : res.body.touchIdLoginYn.equals("Y");
        updateLoginLayout();
                        // biometricsUse is read after updateLoginLayout has already set the
                        // section's visibility, so the call below sets it again with the new
                        // value.
                        biometricsUse = TextUtils.isEmpty(res.body.biometricsUseYn)
                                ? false : res.body.biometricsUseYn.equalsIgnoreCase("Y");
                        setBioLoginLayoutVisible(AndroidBiometricUtils.isBiometricSupported(this)
                                && biometricsUse);
        // refreshAutoLoginSwitch also redraws the biometric switch and its title.
        refreshAutoLoginSwitch();
        requestSettingInfo();
    }

    /**
     * A missing loginYn counts as a failure, and E008 is passed to handleLoginError as a login
     * error. An empty autoLoginAgrYn on an otherwise good response shows the network error and
     * changes nothing.
     */
    private void processAutoLoginResponse(
            RequestLoginSettingsBean res) {
        Logger.debug(TAG, "processAutoLoginResponse " + res);

        if (res == null || res.body == null || res.body.loginYn == null || !res.isSuccess()) {
            handleLoginError(res != null && res.body != null
                    && res.header.errorCode.equals("E008"));
            return;
        }

        if (TextUtils.isEmpty(res.body.autoLoginAgrYn)) {
            showNetError2(new VolleyError());
            return;
        }

        // Example: loginYn "N" with a loginId present still leaves loggedIn false and loginId null
        // once the check below runs.
        this.loggedIn = res.body.loginYn.equals("Y");
        loginId = res.body.loginId;
        this.autoLoginAgreed = res.body.autoLoginAgrYn.equals("Y");
        if (!loggedIn) {
            loginId = null;
        }
        updateLoginLayout();
        // The switch is set from the server's value; the listener ignores this change because it
        // is not a press.
        autoLoginSwitch.setChecked(autoLoginAgreed);
    }

    /**
     * Same checks as processAutoLoginResponse but for touchIdLoginYn. It also posts a toast when
     * biometric login has just been turned on.
     */
    private void processBioLoginResponse(
            RequestLoginSettingsBean res) {
        Logger.debug(TAG, "bioLoginSwitch res " + res);

        if (res == null || res.body == null || res.body.loginYn == null || !res.isSuccess()) {
            handleLoginError(res != null && res.body != null
                    && res.header.errorCode.equals("E008"));
            return;
        }

        if (TextUtils.isEmpty(res.body.touchIdLoginYn)) {
            showNetError2(new VolleyError());
            return;
        }

        // The old flag is compared before it is overwritten below. Example: false before and "Y"
        // now posts the toast; true before and "Y" now posts nothing; any change to "N" posts
        // nothing.
        if (isSettingEnabled2()) {
            boolean isTouchId = res.body.touchIdLoginYn.equals("Y");
            if (touchIdLoginEnabled != isTouchId) {
                mPoster.post(() -> {
                    if (isTouchId) {
                        Toast.makeText(this,
                                getString(R.string.msg_use_bio_login),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
        }

        this.loggedIn = res.body.loginYn.equals("Y");
        loginId = res.body.loginId;
        this.touchIdLoginEnabled = res.body.touchIdLoginYn.equals("Y");
        if (!loggedIn) {
            loginId = null;
        }
        updateLoginLayout();
        refreshBioLoginSwitch();
    }

    /**
     * Needs both pushMsgRcvYn and rcvInfoChgMsg; if either is empty the network error is shown and
     * no state changes.
     */
    private void processPushResponse(
            RequestSettingBean res) {
        if (res == null || res.body == null || res.body.loginYn == null || !res.isSuccess()) {
            handleLoginError(res != null && res.body != null
                    && res.header.errorCode.equals("E008"));
            return;
        }

        if (TextUtils.isEmpty(res.body.pushMsgRcvYn)
                || TextUtils.isEmpty(res.body.rcvInfoChgMsg)) {
            showNetError2(new VolleyError());
            return;
        }

        if (isSettingEnabled2()) {
            final RequestSettingBean res2 = res;
            // pushEnabled still holds the value from before the tap and the switch holds the
            // tapped position, so a difference means the user changed it; the server's
            // rcvInfoChgMsg is then shown under the push notice title.
            if (pushEnabled != pushSwitch.isChecked()) {
                 String title = getString(R.string.popup_push_notice_title);
                 mPoster.post(() -> showCommonDialog(title,
                        res2.body.rcvInfoChgMsg
                        , 2, -1, R.string.ok));
            }
        }

        loggedIn = res.body.loginYn.equals("Y");
        loginId = res.body.loginId;
        pushEnabled = res.body.pushMsgRcvYn.equals("Y");
        // The TMS config is sent on every successful push response, unlike
        // processSettingResponse2, which sends it only when the TMS flag differs.
        updateTmsConfig(pushEnabled);
        if (!loggedIn) {
            loginId = null;
        }

        Logger.info(TAG, "processPushResponse svcEvtRcvAgrInfo " + res.body.svcEvtRcvAgrInfo);
        setTermsText(res.body.svcEvtRcvAgrInfo);


        Logger.info(TAG, "processSettingResponse smsRcvAgrYn " + res.body.smsRcvAgrYn);
        smsAgreed = !TextUtils.isEmpty(res.body.smsRcvAgrYn)
                && res.body.smsRcvAgrYn.equalsIgnoreCase("Y");

        updateLoginLayout();
        pushSwitch.setChecked(pushEnabled);
        // A successful push response also enables the controls, like a setting response does.
        setSettingEnabled(true);
    }

    /**
     * On failure the controls stay disabled, and on a non-E008 failure loggedIn is left as it was.
     * A later dismissal of the error dialog then closes the screen because settings are still
     * disabled.
     */
    private void processSettingResponse2(
            RequestSettingBean res) {
        Logger.debug(TAG, "processSettingResponse()");
        Logger.debug(TAG, String.valueOf(res));
        if (res == null || res.body == null || res.body.loginYn == null || !res.isSuccess()) {
            if (    res != null
                    && res.body != null
                    && res.header.errorCode.equals("E008")) {
                loggedIn = false;
                this.loginId = null;
                if (Utils.isActivityAlive((Activity) mContext)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.setting_login_needed);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok,
                            (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                Intent localIntent = new Intent("BR_MAIN");
                                localIntent.putExtra("BR_MAIN_EXTRA_GETLOGIN", "BR_MAIN_EXTRA_GETLOGIN");
                                mContext.sendBroadcast(localIntent, "com.ralrivan.mypermission");
                                finish();
                            });
                    builder.create().show();
                }
            } else {
                if (res != null) {
                    Logger.debug(TAG, String.format("errorCode : %s, errorMsg : %s"
                            , res.header.errorCode, res.header.errorMsg));
                } else {
                    Logger.info(TAG, String.format("Server response is null"));
                }
                showNetError2(new VolleyError());
            }
            updateLoginLayout();
            return;
        }

        // 값이 하나라도 없는 경우
        if (TextUtils.isEmpty(res.body.pushMsgRcvYn)
                || TextUtils.isEmpty(res.body.loginYn)) {
            Logger.info(TAG,"null value : "
                    + res.body.pushMsgRcvYn
                    + ", " + res.body.loginYn);
            showNetError2(new VolleyError());
            return;
        }

        // Compared ignoring case, unlike loginYn below, which must be exactly "Y".
        pushEnabled = res.body.pushMsgRcvYn.equalsIgnoreCase("Y");

        loggedIn = res.body.loginYn.equals("Y");
        loginId = res.body.loginId;
        // Logged in with no biometric support, no enrollment or no popup request goes straight to
        // the marketing popup. Every other case, including logged out, goes to showBioAgreeDialog,
        // which shows only while showBioPopup is true. Example: logged in, supported, enrolled and
        // showBioPopup true shows the consent dialog, whose buttons then show the marketing popup.
        if ((!AndroidBiometricUtils.isBiometricSupported(this) && loggedIn)
                || !AndroidBiometricUtils.hasEnrolledBiometrics(this) && loggedIn
                || !showBioPopup && loggedIn) {
            showMarketingPopup();
        } else {
            showBioAgreeDialog();
        }
        // The TMS flag is compared ignoring case. Example: the server says "Y" and the TMS flag is
        // "n", so the TMS config is sent with "Y".
        boolean tmsState = TMS.getInstance(mContext).getMktFlag().equalsIgnoreCase("Y");
        if (pushEnabled != tmsState) {
            updateTmsConfig(pushEnabled);
        }

        if (!loggedIn) {
            loginId = null;
        }

        Logger.info(TAG, "processSettingResponse svcEvtRcvAgrInfo " + res.body.svcEvtRcvAgrInfo);
        setTermsText(res.body.svcEvtRcvAgrInfo);


        Logger.info(TAG, "processSettingResponse smsRcvAgrYn " + res.body.smsRcvAgrYn);
        smsAgreed = !TextUtils.isEmpty(res.body.smsRcvAgrYn)
                && res.body.smsRcvAgrYn.equalsIgnoreCase("Y");

        int phase = APPlication.getInstance().getAppManager().getServerPhase();
        // The event path is appended to the base URL for the current server phase. When the path
        // is empty the button is hidden, but a URL from an earlier response is kept.
        if (!TextUtils.isEmpty(res.body.apiSvcEvtEntrPopUrl)) {
            findViewById(R.id.action_terms).setVisibility(View.VISIBLE);
            this.eventPopupUrl = UrlUtils.getPhaseUrl(phase)
                    + res.body.apiSvcEvtEntrPopUrl;
        } else {
            findViewById(R.id.action_terms).setVisibility(View.GONE);
        }

        updateLoginLayout();
        refreshPushSwitch();
        // Redraws from the new fields and enables the controls, which also unblocks the push and
        // push-disable listeners.
        setSettingEnabled(true);
    }

    /**
     * The first argument is always "Y" and the second follows the push flag; the callback only
     * logs the result code.
     */
    private void updateTmsConfig(boolean pushEnabled) {
        String push = pushEnabled ? "Y" : "N";
        new SetConfig(mContext)
                .request("Y", push, (code1, message)
                        -> Logger.debug(TAG, "TMS response code= " + code1));
    }

    /**
     * Returns false after adding a network error dialog when there is no connection; that dialog's
     * callback does nothing, so the caller just stops.
     */
    private boolean checkNetworkAndShowError() {
        if (!Utils.isNetworkConnected(this)) {
            NetErrorDialog netErrDialog = NetErrorDialog
                    .newInstance((permit) ->
                    {
                        // result callback. nothing to do.
                        Logger.debug(TAG, "showNetErr() onDialogSelected permit = " + permit);
                    }, new l());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(netErrDialog, TAG);
            ft.i();
            return false;
        }
        return true;
    }

    /**
     * True means the server answered E008. The user is then treated as logged out and, after
     * confirming, sent back to the main screen for login. Otherwise only the generic network error
     * is shown and the layout redrawn.
     */
    private void handleLoginError(boolean isLoginError) {
        if (isLoginError) {
            loggedIn = false;
            this.loginId = null;
            if (Utils.isActivityAlive((Activity) mContext)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.setting_login_needed);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    Intent localIntent = new Intent("BR_MAIN");
                                    localIntent.putExtra("BR_MAIN_EXTRA_GETLOGIN", "BR_MAIN_EXTRA_GETLOGIN");
                                    mContext.sendBroadcast(localIntent, "com.ralrivan.mypermission");
                                    finish();
                                });
                        builder.create().show();
            }
            updateLoginLayout();
            refreshPushSwitch();
        } else {
            showNetError2(new VolleyError());
            updateLoginLayout();
        }
    }

    /**
     * One-shot: the flag is cleared right after the dialog is shown. Either answer shows the
     * marketing popup and sends the matching biometric request, whose response redraws the switch.
     */
    private void showBioAgreeDialog() {
        if (!showBioPopup) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_info));
        builder.setMessage(R.string.msg_agree_bio);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.action_yes, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    showMarketingPopup();
                    requestBioLogin(true);
                });

        builder.setNegativeButton(R.string.action_no, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    showMarketingPopup();
                    requestBioLogin(false);
                });

        builder.create().show();
        showBioPopup = false;
    }

    /**
     * Shown only when the app manager asks for it and push reception is off.
     */
    private void showMarketingPopup() {
        if (APPlication.getInstance().getAppManager().shouldShowMarketingPopup() && !pushEnabled) {
            MarketingPopup popup = new MarketingPopup();
            popup.show(mContext);
        }
    }

    /**
     * Does nothing when the title or contents are empty or the activity is no longer alive. Button
     * result 0 closes the screen if settings were never enabled, and otherwise redraws the login
     * layout.
     */
    private void showCommonDialog(String title, String contents, int type,
                                  int firstButtonRes, int secondButtonRes) {
        Logger.debug(TAG, "showDialog() title = " + title);
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(contents)) {
            Logger.info(TAG, "title or contents is null " + title + ", " + contents);
            return;
        }
        if (!Utils.isActivityAlive(this)) {
            return;
        }
        CommonDialog dialog = CommonDialog.newInstance(permit -> {
            Logger.debug(TAG, "CommonDialog onDialogSelected() permit = " + permit);
            if (permit == 0) {
                if (!isSettingEnabled2()) {
                    finish();
                } else {
                    updateLoginLayout();
                }
            }
        }, title, contents, type, firstButtonRes, secondButtonRes);
        FragmentTransaction ft = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
        ft.add(dialog, TAG);
        ft.i();
    }

    /**
     * Dismissing with result 0 closes the screen if setting data never loaded. Otherwise it
     * redraws every switch from the cached fields, which undoes any toggle the failed request did
     * not confirm. Failures while adding the dialog are only logged.
     */
    private void showNetError2(VolleyError error) {
        Logger.debug(TAG, "showNetError() error = " + error);
        if (!Utils.isActivityAlive(this)) {
            return;
        }
        try {
            NetErrorDialog netErrDialog = NetErrorDialog.newInstance(permit -> {
                Logger.debug(TAG, "showNetError() onDialogSelected permit = " + permit);
                if (permit == 0) {
                    if (!isSettingEnabled2()) {
                        finish();
                    } else {
                        updateLoginLayout();
                        refreshPushSwitch();
                        refreshAutoLoginSwitch();
                    }
                }
            }, error);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(netErrDialog, TAG);
            ft.i();
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }

    /**
     * setChecked here is not a press, so the push listener ignores it.
     */
    private void refreshPushSwitch() {
        pushSwitch.setChecked(pushEnabled);
    }

    /**
     * Also redraws the biometric switch, so one call brings both login switches back in line with
     * the fields.
     */
    private void refreshAutoLoginSwitch() {
        autoLoginSwitch.setChecked(autoLoginAgreed);
        refreshBioLoginSwitch();
    }

    /**
     * The title gets the agree or disagree label for the current flag, and the switch is then set
     * to match.
     */
    private void refreshBioLoginSwitch() {
        ((TextView) findViewById(R.id.text_touchId_title))
                .setText(getString(R.string.setting_bio_login_title,
                        getString(touchIdLoginEnabled ? R.string.msg_agree : R.string.msg_disagree)));
        bioLoginSwitch.setChecked(touchIdLoginEnabled);
    }

    /**
     * Logged out disables the push switch, shows the push-disable switch, blanks the terms label
     * and hides the login settings. Logged in does the reverse and shows the biometric section
     * only with device support and biometricsUse.
     */
    private void updateLoginLayout() {
        Logger.debug(TAG, "setLayout() mLogin = " + loggedIn);
        if (!loggedIn) {
            loginIdText.setText(R.string.setting_dologin);
            loginButtonText.setText(R.string.login);
            pushSwitch.setEnabled(false);
            pushDisableSwitch.setVisibility(View.VISIBLE);
            pushTermsText.setText(getString(R.string.setting_push_terms, ""));
            loginSettingLayout.setVisibility(View.GONE);

            if (TextUtils.isEmpty(loginButtonText.getText())) {
                Logger.info(TAG, "Login ID is null. Invalid login status");
                if (DebugFlags.DEBUG) {
                    Toast.makeText(this,
                            "Login ID is null. Invalid login status",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            loginIdText.setText(loginId);
            loginButtonText.setText(R.string.logout);
            pushSwitch.setEnabled(true);
            pushDisableSwitch.setVisibility(View.GONE);
            pushTermsText.setText(getString(R.string.setting_push_terms, termsText));
            loginSettingLayout.setVisibility(View.VISIBLE);

            setBioLoginLayoutVisible(AndroidBiometricUtils.isBiometricSupported(this) && biometricsUse);
        }
    }

    /**
     * Toggles the whole biometric login section between VISIBLE and GONE.
     */
    private void setBioLoginLayoutVisible(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.bio_login_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bio_login_layout).setVisibility(View.GONE);
        }
    }

    /**
     * The login row's enabled state is the flag read by isSettingEnabled2. The ID text goes
     * INVISIBLE, keeping its space, while the push switch goes GONE.
     */
    private void setSettingEnabled(boolean enable) {
        Logger.debug(TAG, "setSettingEnable() " + enable);
        loginLayout.setEnabled(enable);
        if (enable) {
            loginIdText.setVisibility(View.VISIBLE);
             pushSwitch.setVisibility(View.VISIBLE);
        } else {
             loginIdText.setVisibility(View.INVISIBLE);
             pushSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * True once a successful setting or push response has called setSettingEnabled(true).
     */
    private boolean isSettingEnabled2() {
        boolean isSettingEnabled = loginLayout.isEnabled();
        Logger.debug(TAG, "isSettingEnabled() = " + isSettingEnabled);
        return isSettingEnabled;
    }

    /**
     * Example: "y" gives msg_agree_terms because the check ignores case, "N" gives
     * msg_disagree_terms, and null or empty gives an empty label.
     */
    private void setTermsText(String svcEvtRcvAgrInfo) {
        termsText = TextUtils.isEmpty(svcEvtRcvAgrInfo)
                ? "" : (getString(svcEvtRcvAgrInfo
                .equalsIgnoreCase("Y") ? R.string.msg_agree_terms : R.string.msg_disagree_terms));
    }

    /**
     * Message 0 counts as a timeout only while the progress view is still visible, meaning no
     * listener has run yet. It then hides the view and shows the network error. Returning false
     * leaves the message unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Logger.debug(TAG, "handleMessage() " + msg.what);

        if (msg.what == 0) {
            if (progressView.getVisibility() == View.VISIBLE) {
                Logger.warn(TAG, "MSG_NO_RESPONSE");
                progressView.setVisibility(View.GONE);
                showNetError2(new VolleyError());
            }
        }
        return false;
    }

    /**
     * Compares the installed version name with the server's version from the app manager. Equal or
     * empty names skip the check.
     */
    private void checkAppVersion() {
        Logger.debug(TAG, "checkVersion()");

        String verName2 = null;

        String serverVerName
                = APPlication.getInstance().getAppManager().getServerVersion();
        boolean needVersionUpdate = false;
        try {
            verName2 =
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            // 앱 버전과 서버의 버전이 다르면
            if (!TextUtils.isEmpty(serverVerName)
                    && !TextUtils.isEmpty(verName2)
                    && !verName2.equals(serverVerName)) {

                // Versions are compared segment by segment, so "1.2.10" is newer than "1.2.9" and an
                // update is needed; the digits without dots are only logged.
                String serverVersion = serverVerName.replaceAll("\\.", "");
                // Example: "1.2.3" becomes "123" for the log line. A name with non-digit parts
                // makes parseInt throw, and the catch below then treats the app as up to date.
                String appVersion = verName2.replaceAll("\\.", "");

                if (!TextUtils.isEmpty(serverVersion) && !TextUtils.isEmpty(appVersion)) {
                    Logger.debug(TAG, "server ver="
                            + Integer.parseInt(serverVersion)
                            + ", app ver="
                            + Integer.parseInt(appVersion));
                    needVersionUpdate = Utils.compareVersions(serverVerName, verName2) > 0;
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing package info, shows the no-update row; verName2 may
            // then still be null.
            needVersionUpdate = false;
            e.printStackTrace();
        }

        if (!needVersionUpdate) { // no need to update
            lastDivider.setVisibility(View.GONE);
            versionText.setText(verName2);
            newVersionLayout.setVisibility(View.GONE);

        } else { // need update
            lastDivider.setVisibility(View.VISIBLE);
            newVersionLayout.setVisibility(View.VISIBLE);
            newVersionText.setText(serverVerName);
            versionText.setText(verName2);
            itsNowText.setVisibility(View.GONE);

            // The update link is only given a listener when a newer version is shown.
            updateText.setOnClickListener(v -> goToAppUpdate());
        }
    }

    /**
     * Opens the store page for this package and then exits the app.
     */
    private void goToAppUpdate() {
        Logger.debug(TAG, "doAppUpdate()");
        Utils.openMarket(this, getPackageName());

        Utils.exitApp();
    }

    /**
     * Static, holding only a weak reference, so a registered receiver does not keep a destroyed
     * activity alive; broadcasts arriving after the activity is collected are dropped.
     */
    private static class SettingsReceiver extends BroadcastReceiver {
        private final WeakReference<SettingsActivity> activityRef;

        public SettingsReceiver(SettingsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("MainPagerActivity", "onReceive() intent = " + intent);
            SettingsActivity active = activityRef.get();
            if (active != null) {
                active.handleBroadcast(intent);
            }
        }
    }

}
