/*
 * Runs the settings screen: the login/logout entry, the auto-login and biometric-login switches,
 * marketing push consent, the terms link, the license page and the app version row. onCreate
 * registers a receiver for "BR_SETTING" broadcasts, binds the views with settings disabled, checks
 * the version and requests login info. That response always chains into the settings (push)
 * request, and only a good settings response enables the settings. Each switch change posts to the
 * LOGININFO_SET or SETTING_SET endpoint with the progress overlay shown until a listener hides it;
 * the process* methods copy the server flags into the cached fields and refresh the views. Login,
 * logout and biometric reset go out as "BR_MAIN" broadcasts, and their results come back as
 * "BR_SETTING" broadcasts.
 */
package com.ralrivan.ui.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.t;

import c.a.a.l;
import c.a.a.p;
import c.a.a.u;

import com.braze.Braze;
import com.ralrivan.APPlication;
import com.ralrivan.R;
import com.ralrivan.config.AppConfig;
import com.ralrivan.config.PageUrl;
import com.ralrivan.config.ServerConfig;
import com.ralrivan.net.api.ApiClient;
import com.ralrivan.net.api.request.ApiRequest;
import com.ralrivan.net.api.request.RequestBuilder;
import com.ralrivan.view.popup.FirstLaunchPopup;
import com.ralrivan.module.network.request.RequestLoginSettingsBean;
import com.ralrivan.module.network.request.RequestSettingBean;
import com.ralrivan.ui.base.BaseActivity;
import com.ralrivan.ui.base.BaseWebActivity;
import com.ralrivan.util.Utils;
import com.ralrivan.util.biometric.BiometricUtils;
import com.ralrivan.util.dialog.CommonDialog;
import com.ralrivan.util.dialog.PermissionDialogFragment;
import com.ralrivan.util.dialog.TermsDialogFragment;
import com.ralrivan.util.log.Logger;
import com.ralrivan.util.pref.PreferenceKey;
import com.ralrivan.util.task.DelayedTaskRunner;
import com.tms.sdk.TMS;
import com.tms.sdk.api.request.SetConfig;

import java.lang.ref.WeakReference;

/**
 * Besides its lifecycle callbacks, it acts as a Handler.Callback, and handleMessage treats message
 * 0 as a request that never got a response.
 */
public class SettingsActivity extends BaseActivity implements Handler.Callback {
    private static final String TAG = "SettingsActivity";

    /**
     * Login state taken from the latest server response or login broadcast; it chooses between the
     * login page and the logout dialog in onLoginClicked and between the two layouts in
     * refreshLoginLayout.
     */
    private boolean mLogin;
    /**
     * Shown in mtvLogin while logged in; every response handler sets it to null whenever mLogin
     * ends up false.
     */
    private String mLoginId;

    /**
     * Holds the login/logout action label (bound to R.id.tvLogin); onLoginClicked compares its
     * text with the string resources to log state mismatches.
     */
    private TextView mvgLogin;
    private TextView mtvLogin;

    /**
     * Used to post the push-change dialog and the biometric toast from inside response processing
     * instead of showing them directly.
     */
    private DelayedTaskRunner mTaskRunner;
    /**
     * Full-screen progress overlay, shown when a request starts and hidden by every success and
     * error listener; handleMessage also reads its visibility to tell whether a request is still
     * pending.
     */
    private View mVgProgressLayout;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private SettingsReceiver nr;

    private TextView mtvVersion;
    private TextView mtvVersionNew;
    private LinearLayout mvgNewVersion;
    private TextView mtvUpate;

    /**
     * Cached server flags; onResume and onNetErrorSelected reset the switches from them, which
     * undoes a toggle the server never confirmed.
     */
    private boolean mAutoLogin;
    private boolean mTouchIdLogin;
    private boolean mPush;
    private boolean mSms;
    /**
     * Set only when the settings response carries apiSvcEvtEntrPopUrl, and built as the server
     * base URL plus that path; until then the terms click does nothing.
     */
    private String mTermsUrl; // 이용약관 URL

    private LinearLayout vgLogin;

    private SwitchCompat swAutoLogin;
    private SwitchCompat swBioLogin;

    private SwitchCompat swPush;
    private SwitchCompat swPushOff;

    /**
     * Server permission for biometric login (biometricsUseYn); the biometric row shows only when
     * both this and device support are true.
     */
    private boolean mNowSupportBio;
    /**
     * Request to offer biometric login, set from each settings broadcast and cleared by
     * showBioAgreePopup once the dialog is shown.
     */
    private boolean mTouchIdPopup;
    private LinearLayout login_setting_layout;

    private TextView tv_marketing_agree;
    /**
     * Agree or disagree phrase inserted into the setting_push_terms text while logged in;
     * setTermsAgreeText sets it to "" when the server sends nothing.
     */
    private String mTermsAgreeTxt;
    /**
     * Visible only while the new-version row is shown.
     */
    private View vLastDivider;

    /**
     * Holds the activity through a WeakReference, so a registered receiver does not keep a
     * finished activity reachable; each broadcast goes to onSettingBroadcast only while the
     * activity is still reachable.
     */
    private static class SettingsReceiver extends BroadcastReceiver {
        private final WeakReference<SettingsActivity> mActivity;

        public SettingsReceiver(SettingsActivity settingsActivity) {
            mActivity = new WeakReference<>(settingsActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("MainPagerActivity", "onReceive() intent = " + intent);

            // Once the activity has been collected, get() returns null and the broadcast is
            // dropped.
            SettingsActivity activity = mActivity.get();
            if (activity != null) {
                activity.onSettingBroadcast(intent);
            }
        }
    }


    @Override
    protected String getLogTag() {
        return super.getLogTag();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Logger.debug(TAG, "onCreate()");

        mTaskRunner = new DelayedTaskRunner(this);
        nr = new SettingsReceiver(this);

        // Only senders holding the app's custom permission can deliver "BR_SETTING"; the "BR_MAIN"
        // broadcasts sent below require the same permission of their receivers.
        IntentFilter nf = new IntentFilter();
        nf.addAction("BR_SETTING");
        registerReceiver(nr, nf, "com.example.shop.mypermission", null);

        // initViews must come first, because requestLoginInfo shows mVgProgressLayout, and
        // initViews is where that view is looked up.
        initViews();
        requestLoginInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.debug(TAG, "onDestroy()");

        // unregisterReceiver throws if the receiver is not registered, so the failure is only
        // printed.
        try {
            if (nr != null) {
                unregisterReceiver(nr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the cached flags on every return to the screen. Before the first response
        // arrives, these are the false defaults, so the logged-out layout shows.
        refreshLoginLayout();
        refreshPushSwitch();
        refreshAutoLoginUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug(TAG, "onActivityResult() code = " + requestCode + ", data = " + data);
    }

    @Override
    // 메시지 처리용 핸들러
    public boolean handleMessage(Message msg) {

        Logger.debug(TAG, "handleMessage() " + msg.what);

        // Message 0 acts only if the overlay is still visible, meaning no listener has finished;
        // it then hides the overlay and shows the network error dialog.
        switch (msg.what)
        {
            case 0: // no response

                if (mVgProgressLayout.getVisibility() == View.VISIBLE)
                {
                    Logger.warn(TAG, "MSG_NO_RESPONSE");
                    mVgProgressLayout.setVisibility(View.GONE);
                    showNetError2(new u());
                }
                break;

            default:
                break;
        }

        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }

    /**
     * Extras are handled in a fixed order: close, login result, marketing-consent result, then
     * logout or biometric reset. A close request finishes the screen and ignores every other extra
     * in the same intent.
     */
    protected void onSettingBroadcast(Intent intent) {
        Logger.debug(TAG, "onReceive() intent = " + intent);

        if (intent != null) {
            // 로그인 결과
            String loginSuccess = intent.getExtras().getString("BR_SETTING_EXTRA_LOGIN_RESULT");
            String loginId = intent.getExtras().getString("BR_SETTING_EXTRA_LOGIN_ID");

            // 로그아웃
            String logoutSuccess = intent.getExtras().getString("BR_SETTING_EXTRA_LOGOUT_RESULT");

            String resetBiometricsSuccess = intent.getExtras().getString("BR_SETTING_EXTRA_RESET_BIOMETRICS");
            // getBoolean gives false when the extra is absent, so any settings broadcast without
            // it clears a biometric popup request still waiting for the settings response.
            mTouchIdPopup = BiometricUtils.hasEnrolledBiometrics(this) && intent.getExtras().getBoolean("BR_SETTING_EXTRA_SHOW_BIO_POPUP");

            String agreStrEvent = intent.getExtras().getString("BR_SETTING_EXTRA_STR_EVENT_AGR_RESULT");

            Boolean toClose = Boolean.valueOf(intent.getExtras().getBoolean("BR_SETTING_EXTRA_CLOSE_SETTINGS"));

            if(toClose) {

                finish();
                return;
            }


            if (!TextUtils.isEmpty(loginSuccess)) {

                mVgProgressLayout.setVisibility(View.GONE);

                // 로그인
                if (!TextUtils.isEmpty(loginSuccess) && !TextUtils.isEmpty(loginId)) {
                    Logger.info(TAG, "Logged-in received! loginId = " + loginId);

                    mLogin = true;
                    // The id in the broadcast is decrypted, while loginId from server responses is
                    // stored as received.
                    mLoginId = Utils.decrypt(loginId);
                    APPlication.getInstance().setPendingUri(null);

                    // 로그인 레이아웃 갱신
                    refreshLoginLayout();

                    // The login-info response always triggers requestSettingInfo, so this reloads
                    // both the login and the push state, and may show the biometric or
                    // first-launch popup.
                    requestLoginInfo();
                } else {
                    Logger.info(TAG, "Logged-in received. But invalid login status!");
                }
            }

            if (!TextUtils.isEmpty(agreStrEvent)) {
                Logger.info(TAG, "Logged-in marketAgrResult = " + agreStrEvent);

                mVgProgressLayout.setVisibility(View.GONE);

                // Only the settings (push) request is repeated; auto-login and biometric flags are
                // not reloaded.
                requestSettingInfo();
            }


            // 로그아웃
            if (!TextUtils.isEmpty(logoutSuccess)) {
                mVgProgressLayout.setVisibility(View.GONE);

                Logger.debug(TAG, "Logged-out received!");

                finish();
            } else if (!TextUtils.isEmpty(resetBiometricsSuccess)) {
                mVgProgressLayout.setVisibility(View.GONE);
                // No server request is made here; the flag and switch are only changed locally to
                // match the reset done elsewhere.
                mTouchIdLogin = false;
                refreshBioLoginUi();
                Logger.debug(TAG, "resetBiometrics received!");
            }
        }
    }

    /**
     * The server version comes from preferences; when none is stored, Utils.getAppVersionName
     * stands in for it. For example, stored "1.3.0" and installed "1.2.9" differ, 130 and 129 are
     * logged, and a positive compareVersions result shows the update row with both versions. Equal
     * strings skip the comparison, and only the installed version is shown.
     */
    private void checkAppVersion() {
        Logger.debug(TAG, "checkVersion()");

        String verServer = APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_SVR_APPVER, "");

        if (TextUtils.isEmpty(verServer)) {
            verServer = Utils.getAppVersionName();
        }

        boolean needUpdate = false;

        String verClient = null;
        try {
            verClient = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            if (!TextUtils.isEmpty(verServer) && !TextUtils.isEmpty(verClient)) {
                if (!verClient.equals(verServer)) { // 클라이언트와 서버의 버전이 틀리다면 라이브 버전보다 높은지 확인
                    // The digits without dots are logged; the names are compared segment by segment
                    // (a two-digit patch number is newer than a one-digit one). A name with non-digit
                    // characters makes parseInt throw; the catch below then leaves needUpdate false.
                    String verServerString = verServer.replaceAll("\\.", "");
                    String verClientString = verClient.replaceAll("\\.", "");

                    if (!TextUtils.isEmpty(verServerString) && !TextUtils.isEmpty(verClientString)) {
                        int nLiveServer = Integer.parseInt(verServerString);
                        int nLiveApp = Integer.parseInt(verClientString);

                        Logger.debug(TAG, "server ver=" + nLiveServer + ", app ver=" + nLiveApp);

                        if (Utils.compareVersions(verServer, verClient) > 0) {
                            needUpdate = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The update listener is attached only in this branch, so tvUpdate does nothing unless a
        // newer server version was found.
        if (needUpdate) {
            vLastDivider.setVisibility(View.VISIBLE);
            mvgNewVersion.setVisibility(View.VISIBLE);
            mtvVersionNew.setText(verServer);
            mtvVersion.setText(verClient);

            TextView tvItsNow = findViewById(R.id.tvItsNow);
            tvItsNow.setVisibility(View.GONE);

            mtvUpate.setOnClickListener((View view) -> onUpdateClicked(view));

        } else {
            // tvItsNow keeps its layout visibility here; only the update branch hides it.
            vLastDivider.setVisibility(View.GONE);
            mtvVersion.setText(verClient);

            mvgNewVersion.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        Logger.debug(TAG, "init()");

        RelativeLayout hd = findViewById(R.id.vg_back_header);
        TextView tv = hd.findViewById(R.id.tv_title);
        tv.setText(R.string.setting);

        RelativeLayout rlBack = hd.findViewById(R.id.btn_back);
        rlBack.setOnClickListener((View view) -> onBackClicked(view));

        mtvLogin = findViewById(R.id.tvLoginId);
        vgLogin = findViewById(R.id.vgLogin);
        mvgLogin = findViewById(R.id.tvLogin);
        login_setting_layout = findViewById(R.id.login_setting_layout);

        swAutoLogin = findViewById(R.id.switch_auto_login);
        swBioLogin = findViewById(R.id.switch_bio_login);
        swPush = findViewById(R.id.switch_push);
        swPushOff = findViewById(R.id.switch_push_disable);
        tv_marketing_agree = findViewById(R.id.text_push_terms);
        mtvVersion = findViewById(R.id.tvVersion);
        mtvVersionNew = findViewById(R.id.tvVersionNew);
        mvgNewVersion = findViewById(R.id.vgNewVersion);
        mtvUpate = findViewById(R.id.tvUpdate);

        mVgProgressLayout = findViewById(R.id.vg_progress_layout);
        vLastDivider = findViewById(R.id.last_divider);

        // Check listeners also fire on programmatic setChecked calls, so every switch handler
        // filters on isPressed before sending a request.
        vgLogin.setOnClickListener(this::onLoginClicked);
        swAutoLogin.setOnCheckedChangeListener((CompoundButton v, boolean isChecked) -> onAutoLoginSwitchChanged(v, isChecked));
        swBioLogin.setOnCheckedChangeListener((CompoundButton v, boolean isChecked) -> onBioSwitchChanged(v, isChecked));
        swPush.setOnCheckedChangeListener((CompoundButton v, boolean isChecked) -> onPushSwitchChanged(v, isChecked));
        swPushOff.setOnCheckedChangeListener((CompoundButton v, boolean isChecked) -> onPushDisableChecked(v, isChecked));
        findViewById(R.id.action_terms).setOnClickListener(this::onTermsClicked);
        findViewById(R.id.button_reset_bio).setOnClickListener(this::onResetBioClicked);
        findViewById(R.id.layout_setting_license).setOnClickListener(this::onLicenseClicked);

        // Settings start disabled: the login row does not react, the id is invisible and the push
        // switch is gone until a settings response succeeds.
        setSettingEnabled(false);
        checkAppVersion();
    }

    private void onBackClicked(View v) {
        Logger.debug(TAG, "finish() by back btn");
        this.finish();
    }

    private void onLicenseClicked(View v) {
        BaseWebActivity.startWeb2(this, "popupHistory", getString(R.string.setting_license), PageUrl.LICENSE.getUrl());
    }

    /**
     * Does nothing until processSettingResponse2 has stored a terms URL.
     */
    private void onTermsClicked(View v) {
        Logger.debug(TAG, "action_terms click " + mTermsUrl);

        if (TextUtils.isEmpty(mTermsUrl)) {
            return;
        }

        t ft = getSupportFragmentManager().i();
        TermsDialogFragment tf = TermsDialogFragment.newInstance(mTermsUrl);
        tf.p(ft, TAG);
    }

    /**
     * OK leads to onResetBioConfirmed, which asks the main screen to reset biometrics by
     * broadcast; the result comes back as a BR_SETTING reset extra.
     */
    private void onResetBioClicked(View v) {
        if (!Utils.isActivityAlive((Activity) mContext)) {
            return;
        }

        c_2.a_2 ab = new c_2.a_2(this);
        ab.g(R.string.msg_reset_bio);
        ab.d(false);
        ab.n(R.string.ok, (di, i) -> onResetBioConfirmed(di, i));
        ab.i(R.string.cancel, (di, i) -> di.dismiss());
        ab.a().show();
    }

    /**
     * Logged out, it always opens the login web page. Logged in, it asks for confirmation and then
     * broadcasts a logout request. A mismatch between mLogin and the label texts is only logged,
     * with a toast in debug builds, and never blocks the action.
     */
    private void onLoginClicked(View v) {
        Logger.debug(TAG, "vgLogin onClick() mLogin = " + mLogin);

        if (!mLogin) {
            if (mvgLogin.getText().equals(getString(R.string.logout)) ||
                    !mtvLogin.getText().equals(getString(R.string.setting_dologin))) {
                Logger.info(TAG, "Now logged-out but Invalid login status. Login? Logout?");
                if (AppConfig.DEBUG) {
                    Toast.makeText(this, "Now logged-out but Invalid login status. Login? Logout?",
                            Toast.LENGTH_SHORT).show();
                }
            }
            BaseWebActivity.startWeb2(this, "login", null, PageUrl.LOGIN.getUrl());
        } else {
            if (mvgLogin.getText().equals(getString(R.string.login)) ||
                    TextUtils.isEmpty(mtvLogin.getText()) ||
                    mtvLogin.getText().equals(getString(R.string.setting_dologin))) {
                Logger.info(TAG, "Now logged-in but Invalid login status. Login? Logout?");
                if (AppConfig.DEBUG) {
                    Toast.makeText(this, "Now logged-in but Invalid login status. Login? Logout?",
                            Toast.LENGTH_SHORT).show();
                }
            }

            // 로그아웃 다이얼로그, 로그아웃 요청
            if (Utils.isActivityAlive((Activity) mContext)) {
                c_2.a_2 ab = new c_2.a_2(this);
                ab.g(R.string.setting_willlogout);
                ab.d(false);
                ab.n(R.string.ok, (di, i) -> this.onLogoutConfirmed(di, i));
                ab.i(R.string.cancel, (di, i) -> di.dismiss());
                ab.a().show();
            }
        }
    }

    private void refreshLoginLayout() {
        Logger.debug(TAG, "setLayout() mLogin = " + mLogin);

        // Logged out: prompt text, push switch disabled with swPushOff shown over it as a login
        // shortcut, terms text without the agree phrase, and the login-only settings hidden.
        if (!mLogin) {
            mtvLogin.setText(R.string.setting_dologin);
            mvgLogin.setText(R.string.login);

            swPush.setEnabled(false);
            swPushOff.setVisibility(View.VISIBLE);
            tv_marketing_agree.setText(getString(R.string.setting_push_terms,""));
            login_setting_layout.setVisibility(View.GONE);

            if(TextUtils.isEmpty(mvgLogin.getText())) {
                Logger.info(TAG, "Login ID is null. Invalid login status");
                if (AppConfig.DEBUG) {
                    Toast.makeText(this, "Login ID is null. Invalid login status",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            mtvLogin.setText(mLoginId);
            mvgLogin.setText(R.string.logout);

            // Logged in: the biometric row shows only when the device supports biometrics and the
            // last login response allowed it.
            swPush.setEnabled(true);
            swPushOff.setVisibility(View.GONE);
            tv_marketing_agree.setText(getString(R.string.setting_push_terms,mTermsAgreeTxt));
            login_setting_layout.setVisibility(View.VISIBLE);
            setBioLayoutVisible(BiometricUtils.isBiometricSupported(this) && mNowSupportBio);
        }
    }

    /**
     * vgLogin's enabled state is the settings-loaded flag that isSettingEnabled2 reads; the push
     * handlers and the error dialog callbacks act on it. The id is made INVISIBLE, keeping its
     * space, while the push switch is GONE.
     */
    private void setSettingEnabled(boolean bEnabled) {
        Logger.debug(TAG, "setSettingEnable() " + bEnabled);

        vgLogin.setEnabled(bEnabled);
        if (bEnabled) {
            mtvLogin.setVisibility(View.VISIBLE);
            swPush.setVisibility(View.VISIBLE);
        } else {
            mtvLogin.setVisibility(View.INVISIBLE);
            swPush.setVisibility(View.GONE);
        }
    }

    private boolean isSettingEnabled2() {
        boolean bRet = vgLogin.isEnabled();

        Logger.debug(TAG, "isSettingEnabled() = " + bRet);

        return bRet;
    }

    private void refreshAutoLoginUi() {
        swAutoLogin.setChecked(mAutoLogin);
        refreshBioLoginUi();
    }

    /**
     * setChecked fires onBioSwitchChanged only when the value changes; that handler runs its
     * network check before its isPressed filter, so the check applies to these programmatic
     * changes too.
     */
    private void refreshBioLoginUi() {
        String msg = getString(mTouchIdLogin ? R.string.msg_agree : R.string.msg_disagree);
        ((TextView) findViewById(R.id.text_touchId_title)).setText(getString(R.string.setting_bio_login_title, msg));
        swBioLogin.setChecked(mTouchIdLogin);
    }

    private void setBioLayoutVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.bio_login_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bio_login_layout).setVisibility(View.GONE);
        }
    }

    private void refreshPushSwitch() {
        swPush.setChecked(mPush);
    }

    /**
     * Sends only the auto-login flag, and only for a user's tap while online;
     * processAutoLoginResponse then sets the switch from the server's value.
     */
    private void onAutoLoginSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.debug(TAG, "autoLoginSwitch setOnCheckedChangeListener() isChecked = " + isChecked);

        if (!ensureNetwork()) {
            return;
        }

        if (!buttonView.isPressed()) {
            Logger.debug(TAG, "autoLoginSwitch not user's click");
            return;
        }

        Logger.debug(TAG, "autoLoginSwitch requestAutoLogin");
        requestAutoLogin(isChecked);
    }

    // 네트워크가 꺼져 있으면 오류 다이얼로그를 띄우고 false 반환
    private boolean ensureNetwork() {
        // When online it returns true with no side effect; otherwise the dialog's callback only
        // logs the choice.
        if (!Utils.isNetworkOn2(this)) {
            PermissionDialogFragment pf = PermissionDialogFragment.newInstance(
                    (permit) -> Logger.debug(TAG, "showNetErr() onDialogSelected permit = " + permit),
                    new l());
            t ft = getSupportFragmentManager().i();
            ft.d(pf, TAG);
            ft.i();
            return false;
        }

        return true;
    }

    private void onBioSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.debug(TAG, "bioLoginSwitch setOnCheckedChangeListener() isChecked = " + isChecked);

        if (!ensureNetwork()) {
            return;
        }

        if (!buttonView.isPressed()) {
            Logger.debug(TAG, "bioLoginSwitch not user's click");
            return;
        }

        // Turning on without enrolled biometrics shows a dialog and flips the switch back. The
        // flip fires this listener again, but it is not a press, so no request is sent.
        if (isChecked && !BiometricUtils.hasEnrolledBiometrics(this)) {
            c_2.a_2 ab = new c_2.a_2(this);
            ab.q(getString(R.string.dlg_title));
            ab.g(R.string.msg_register_bio);
            ab.d(false);
            ab.n(R.string.ok, (di, i) -> di.dismiss());
            ab.a().show();

            buttonView.setChecked(false);
            return;
        }

        Logger.debug(TAG, "bioLoginSwitch requestBioLogin");
        requestBioLogin(isChecked);
    }

    private void onPushSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignored until a settings response has enabled the settings, so refreshes during loading
        // send nothing.
        if (!isSettingEnabled2()) {
            return;
        }

        if (!ensureNetwork()) {
            return;
        }

        if (!buttonView.isPressed()) {
            Logger.debug(TAG, "switch_push not user's click");
            return;
        }

        // Turning on sends the request at once and sets the marketing attribute to true before the
        // server answers; turning off asks first.
        if (isChecked) {
            Logger.debug(TAG, "switch_push requestPush true");
            requestPush(true);
            Braze.getInstance(this).getCurrentUser().setCustomUserAttribute("MarketingServiceAgreement",true);
        } else {
            if (!Utils.isActivityAlive((Activity) mContext)) {
                return;
            }

            int msgId = R.string.msg_terms_off;
            // msg_push_off is shown when SMS consent is on, msg_terms_off otherwise.
            if (mSms) {
                msgId = R.string.msg_push_off;
            }

            c_2.a_2 ab = new c_2.a_2(this);
            ab.g(msgId);
            ab.d(false);
            ab.n(R.string.action_yes, (DialogInterface di, int i) -> onPushOffConfirmed(di, i));
            ab.i(R.string.action_no, (DialogInterface di, int i) -> onPushOffCancelled(di, i));
            ab.a().show();
        }
    }

    /**
     * swPushOff is visible only while logged out; tapping it opens the login page instead of
     * changing push consent.
     */
    private void onPushDisableChecked(CompoundButton buttonView, boolean isChecked) {
        Logger.debug(TAG, "switch_disable - onCheckedChanged() isChecked = " + isChecked);

        if (!isSettingEnabled2()) {
            return;
        }

        if (!buttonView.isPressed()) {
            return;
        }

        BaseWebActivity.startWeb2(this, "login", null, PageUrl.LOGIN.getUrl());
    }

    private void onPushOffCancelled(DialogInterface dialog, int which) {
        swPush.setChecked(true);
        dialog.dismiss();
    }

    private void onPushOffConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        Logger.debug(TAG, "switch_push requestPush false");
        requestPush(false);
        Braze.getInstance(this).getCurrentUser().setCustomUserAttribute("MarketingServiceAgreement",false);
    }

    private void onUpdateClicked(View view) {
        doAppUpdate2();
    }

    /**
     * Opens the store page for this package, then ends the app.
     */
    private void doAppUpdate2() {
        Logger.debug(TAG, "doAppUpdate()");

        Utils.goMarket2(this, getPackageName());
        Utils.finishApplication2();
    }

    private void onCommonDialogSelected(int permit) {
        Logger.debug(TAG, "CommonDialog onDialogSelected() permit = " + permit);

        // Only choice 0 acts: if settings never loaded, the screen closes; otherwise the login
        // layout is redrawn.
        if(permit == 0) {

            if (!isSettingEnabled2()) {
                this.finish();
            } else {
                refreshLoginLayout();
            }
        }
    }

    private void showCommonDialog(String title, String contents, int enumValue, int yesBtn, int noBtn) {
        Logger.debug(TAG, "showDialog() title = " + title);

        // An empty title or message means the server sent no text, so no dialog is shown.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(contents)) {
            Logger.info(TAG, "title or contents is null " + title + ", " + contents);
            return;
        }

        if (Utils.isActivityAlive(this)) {
            CommonDialog df = CommonDialog.newInstance((permit) -> onCommonDialogSelected(permit), title, contents, enumValue, yesBtn, noBtn);
            t ft = ((androidx.appcompat.app.d_2) mContext).getSupportFragmentManager().i();
            ft.d(df, TAG);
            ft.i();
        }
    }

    /**
     * Maps the consent to "Y" or "N" for the TMS config call, always passing "Y" as the first
     * argument; the response code is only logged.
     */
    private void setTmsMarketingFlag(boolean bOn) {
        String flag = "N";
        if (bOn) {
            flag = "Y";
        }
        new SetConfig(mContext).request("Y", flag, (code, response) -> {
            Logger.debug(TAG, "TMS response code= " + code);
        });
    }

    private void processPushResponse(RequestSettingBean body) {
        // Any missing part or a failed status is an error. Error code E008 leads to the
        // login-needed dialog, and everything else to the network error dialog; no cached state
        // changes.
        if ((body == null) || (body.body == null) || (body.body.loginYn == null) || (!body.isSuccess())) {
            if (body != null && body.body != null && body.header.errorCode.equals("E008")) {
                handleSessionError(true);
            } else {
                handleSessionError(false);
            }

            return;
        }

        // 푸시 수신 동의 여부 및 알림 메시지 체크
        if (TextUtils.isEmpty(body.body.pushMsgRcvYn) || TextUtils.isEmpty(body.body.rcvInfoChgMsg)) {
            showNetError2(new u());
            return;
        }

        // 서버 푸시 설정이 앱 설정과 틀린 경우 알림을 보여줌
        if (isSettingEnabled2() && mPush != swPush.isChecked()) {

            String title = getString(R.string.popup_push_notice_title);

            mTaskRunner.post(() -> showPushChangeDialog(title, body));
        }

        mLogin = body.body.loginYn.equals("Y");
        mLoginId = body.body.loginId;
        mPush = body.body.pushMsgRcvYn.equals("Y");

        // After a push change, the TMS flag is always set. processSettingResponse2 sets it only
        // when TMS disagrees.
        setTmsMarketingFlag(mPush);

        if (!mLogin) {
            mLoginId = null;
        }

        Logger.info(TAG,"processPushResponse svcEvtRcvAgrInfo " + body.body.svcEvtRcvAgrInfo);
        setTermsAgreeText(body.body.svcEvtRcvAgrInfo);

        Logger.info(TAG,"processSettingResponse smsRcvAgrYn " + body.body.smsRcvAgrYn);
        mSms = (!TextUtils.isEmpty(body.body.smsRcvAgrYn)
                && body.body.smsRcvAgrYn.equalsIgnoreCase("Y"));

        // 로그인 레이아웃을 갱신함
        refreshLoginLayout();

        // 푸시 스위치의 on/off 값을 변경함
        swPush.setChecked(mPush);

        // 설정 enable/disable 시킴
        setSettingEnabled(true);
    }

    private void showPushChangeDialog(String title, RequestSettingBean body) {
        showCommonDialog(title, body.body.rcvInfoChgMsg, 2,-1, R.string.ok);
    }

    private void setTermsAgreeText(String str) {
        // Any case of "Y" gives the agree phrase, any other non-empty value the disagree phrase,
        // and null or empty gives "".
        mTermsAgreeTxt = TextUtils.isEmpty(str) ? "" :
                getString(str.equalsIgnoreCase("Y") ? R.string.msg_agree_terms : R.string.msg_disagree_terms);
    }

    private void processLoginResponse2(RequestLoginSettingsBean body) {
        Logger.debug(TAG, "processLoginResponse()");
        Logger.debug(TAG, String.valueOf(body));

        // Success sets the auto-login and biometric flags, which must be exactly "Y", but leaves
        // mLogin and mLoginId as they were; those come from the settings response requested at the
        // end.
        if ((body != null) && (body.body != null) && (body.isSuccess())) {
            mAutoLogin = TextUtils.isEmpty(body.body.autoLoginAgrYn) ? false :
                    body.body.autoLoginAgrYn.equals("Y");

            mTouchIdLogin = TextUtils.isEmpty(body.body.touchIdLoginYn) ? false :
                    body.body.touchIdLoginYn.equals("Y");

            // 로그인 레이아웃을 갱신함
            refreshLoginLayout();

            // biometricsUseYn is compared ignoring case, so "y" counts as on here but not for the
            // other two flags. The bio row is set again because refreshLoginLayout above still
            // used the previous mNowSupportBio.
            mNowSupportBio = TextUtils.isEmpty(body.body.biometricsUseYn) ? false :
                    body.body.biometricsUseYn.equalsIgnoreCase("Y");
            setBioLayoutVisible(BiometricUtils.isBiometricSupported(this) && mNowSupportBio);

            refreshAutoLoginUi();

        } else {

            // E008 means the session is gone: the user is treated as logged out, and OK on the
            // dialog asks the main screen to log in and closes this one.
            if (body != null && body.body != null && body.header.errorCode.equals("E008")) {

                mLogin = false;
                mLoginId = null;

                if (Utils.isActivityAlive((Activity) mContext)) {
                    c_2.a_2 ab = new c_2.a_2(this);
                    ab.g(R.string.setting_login_needed);
                    ab.d(false);
                    ab.n(R.string.ok, (DialogInterface di, int i) -> onInitLoginRedirect(di, i));
                    ab.a().show();
                }
            } else {
                mLogin = false;
                mLoginId = null;

                if (body != null) {
                    Logger.debug(TAG, String.format("errorCode : %s, errorMsg : %s",
                            body.header.errorCode, body.header.errorMsg));
                } else {
                    Logger.info(TAG, String.format("Server response is null"));
                }

                showNetError2(new u());
            }

            refreshLoginLayout();
        }

        // Runs on success and on failure alike, so the push state is always requested after the
        // login info.
        requestSettingInfo();
    }

    private void processBioLoginResponse(RequestLoginSettingsBean body) {
        Logger.debug(TAG, "bioLoginSwitch res " + body);

        // Same failure handling as the push response: E008 asks for login, anything else shows the
        // network error.
        if ((body == null) || (body.body == null) || (body.body.loginYn == null) || (!body.isSuccess())) {
            if (body != null && body.body != null && body.header.errorCode.equals("E008")) {
                handleSessionError(true);
            } else {
                handleSessionError(false);
            }

            return;
        }

        if (TextUtils.isEmpty(body.body.touchIdLoginYn)) {
            showNetError2(new u());
            return;
        }

        // The toast is only considered once settings are loaded and the server value differs from
        // the cached one; showBioUseToast then shows it only when the new value is on.
        if (isSettingEnabled2()) {
            boolean bioOnonOff = body.body.touchIdLoginYn.equals("Y");
            if (mTouchIdLogin != bioOnonOff) {
                mTaskRunner.post(() -> showBioUseToast(bioOnonOff));
            }
        }

        mLogin = body.body.loginYn.equals("Y");
        mLoginId = body.body.loginId;

        mTouchIdLogin = body.body.touchIdLoginYn.equals("Y");

        if (!mLogin) {
            mLoginId = null;
        }

        // 로그인 레이아웃을 갱신함
        refreshLoginLayout();

        // 생체 인증 사용 여부 레이아웃 갱신
        refreshBioLoginUi();
    }

    private void showBioUseToast(boolean bioOnonOff) {
        if (bioOnonOff) {
            Toast.makeText(this, getString(R.string.msg_use_bio_login), Toast.LENGTH_SHORT).show();
        }
    }

    private void onNetErrorSelected(int permit) {
        Logger.debug(TAG, "showNetError() onDialogSelected permit = " + permit);

        // Choice 0 closes the screen if settings never loaded; otherwise it redraws the views from
        // the cached flags, undoing a toggle the server never confirmed.
        if(permit == 0) {

            if (!isSettingEnabled2()) {
                this.finish();
            } else {
                refreshLoginLayout();
                refreshPushSwitch();
                refreshAutoLoginUi();
            }
        }
    }

    private void showNetError2(u error) {
        Logger.debug(TAG, "showNetError() error = " + error);

        // No dialog is shown for a dead activity; exceptions from showing it are logged and
        // swallowed.
        if (!Utils.isActivityAlive(this)) {
            return;
        }

        try {
            PermissionDialogFragment pf = PermissionDialogFragment.newInstance((permit) -> onNetErrorSelected(permit), error);
            t ft = getSupportFragmentManager().i();
            ft.d(pf, TAG);
            ft.i();
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }

    /**
     * true: clears the login state, offers a dialog whose OK asks the main screen to log in, and
     * resets the push switch from mPush. false: only the network error dialog, plus a layout
     * refresh.
     */
    private void handleSessionError(boolean bRequestLogin) {
        if (bRequestLogin) {
            mLogin = false;
            mLoginId = null;

            if (Utils.isActivityAlive((Activity) mContext)) {
                c_2.a_2 ab = new c_2.a_2(this);
                ab.g(R.string.setting_login_needed);
                ab.d(false);
                ab.n(R.string.ok, (DialogInterface di, int i) -> onSettingLoginConfirmed(di, i));
                ab.a().show();
            }

            refreshLoginLayout();
            refreshPushSwitch();
        } else {
            showNetError2(new u());
            refreshLoginLayout();
        }
    }

    private void processAutoLoginResponse(RequestLoginSettingsBean body) {
        Logger.debug(TAG, "processAutoLoginResponse " + body);

        if ((body == null) || (body.body == null) || (body.body.loginYn == null) || (!body.isSuccess())) {
            // Passes true only for an E008 error code in a response with a body; any other failure
            // shows the network error.
            handleSessionError(body != null && body.body != null && body.header.errorCode.equals("E008"));

            return;
        }

        if (TextUtils.isEmpty(body.body.autoLoginAgrYn)) {
            showNetError2(new u());
            return;
        }


        mLogin = body.body.loginYn.equals("Y");
        mLoginId = body.body.loginId;

        mAutoLogin = body.body.autoLoginAgrYn.equals("Y");

        if (!mLogin){
            mLoginId = null;
        }

        // 로그인 레이아웃을 갱신함
        refreshLoginLayout();
        // 자동 로그인 사용 여부 레이아웃 갱신
        swAutoLogin.setChecked(mAutoLogin);
    }

    private void requestAutoLogin(boolean bAutoLogin) {
        // Sends only the changed flag. createLoginInfoRequest shows the overlay and uses sctCd
        // "20", while the initial queries use "10"; both listeners hide the overlay.
        RequestBuilder rb = createLoginInfoRequest(getServiceUrl(ServerConfig.ShortcutUrlType.LOGININFO_SET));
        rb.addParam("autoLoginAgrYn", bAutoLogin? "Y" : "N");

        ApiRequest req = rb.build(RequestLoginSettingsBean.class);
        req.setListener((p.b_2<RequestLoginSettingsBean>) body -> onAutoLoginSuccess(body));
        req.setErrorListener((u error) -> onAutoLoginFailed(error));
        req.execute();
    }

    private void onAutoLoginSuccess(RequestLoginSettingsBean body) {
        mVgProgressLayout.setVisibility(View.GONE);
        processAutoLoginResponse(body);
    }

    private void onAutoLoginFailed(u error) {
        Logger.debug(TAG, "VolleyError error = " + error);
        mVgProgressLayout.setVisibility(View.GONE);
        showNetError2(error);
    }

    private void requestBioLogin(boolean bBioLogin) {
        RequestBuilder rb = createLoginInfoRequest(getServiceUrl(ServerConfig.ShortcutUrlType.LOGININFO_SET));
        rb.addParam("touchIdLoginYn", bBioLogin? "Y" : "N");

        ApiRequest req = rb.build(RequestLoginSettingsBean.class);
        req.setListener((p.b_2<RequestLoginSettingsBean>) body -> onBioLoginSuccess(body));
        req.setErrorListener((u error) -> onBioLoginFailed(error));
        req.execute();
    }

    private void onBioLoginSuccess(RequestLoginSettingsBean body) {
        mVgProgressLayout.setVisibility(View.GONE);
        processBioLoginResponse(body);
    }

    private void onBioLoginFailed(u error) {
        Logger.debug(TAG, "VolleyError error = " + error);
        mVgProgressLayout.setVisibility(View.GONE);
        showNetError2(error);
    }

    private void requestPush(boolean bPush) {
        RequestBuilder rb = createLoginInfoRequest(getServiceUrl(ServerConfig.ShortcutUrlType.SETTING_SET));
        rb.addParam("pushMsgRcvYn", bPush? "Y" : "N");

        ApiRequest req = rb.build(RequestSettingBean.class);
        req.setListener((p.b_2<RequestSettingBean>) body -> onPushUpdateSuccess(body));
        req.setErrorListener((u error) -> onPushUpdateFailed(error));
        req.execute();
    }

    private void onPushUpdateSuccess(RequestSettingBean body) {
        mVgProgressLayout.setVisibility(View.GONE);
        processPushResponse(body);
    }

    private void onPushUpdateFailed(u error) {
        Logger.debug(TAG, "VolleyError error = " + error);
        mVgProgressLayout.setVisibility(View.GONE);
        showNetError2(error);
    }

    /**
     * Initial query of auto-login and biometric settings; its success handler always chains into
     * requestSettingInfo.
     */
    private void requestLoginInfo() {
        if (AppConfig.DEBUG) {
            APPlication.getInstance().dumpCookie(ServerConfig.getBaseUrl() + "/m", "custInfo");
        }

        mVgProgressLayout.setVisibility(View.VISIBLE);

        // for Login & Bio
        RequestBuilder rb = ApiClient.getInstance().newBuilder(getServiceUrl(ServerConfig.ShortcutUrlType.LOGININFO_SET));

        rb.addHeader("User-Agent", Utils.getUserAgent());
        rb.addParam("appMarketCd", "20");
        rb.addParam("sctCd", "10");

        // Both flags are always sent as "Y" in this query; only the response sets the cached
        // flags.
        rb.addParam("autoLoginAgrYn", "Y");
        rb.addParam("touchIdLoginYn", "Y");

        ApiRequest req = rb.build(RequestLoginSettingsBean.class);
        req.setListener((p.b_2<RequestLoginSettingsBean>) body -> onInitLoginSuccess(body));
        req.setErrorListener((u error) -> onInitLoginFailed(error));
        req.execute();
    }

    private void onInitLoginSuccess(RequestLoginSettingsBean body) {
        mVgProgressLayout.setVisibility(View.GONE);
        processLoginResponse2(body);
    }

    private void onInitLoginFailed(u error) {
        Logger.debug(TAG, "VolleyError error = " + error);
        mVgProgressLayout.setVisibility(View.GONE);
        showNetError2(error);
    }

    /**
     * Shared setup for update requests: shows the overlay before the request exists, so each
     * caller must execute a request whose listeners hide it.
     */
    private RequestBuilder createLoginInfoRequest(String url) {
        if (AppConfig.DEBUG) {
            APPlication.getInstance().dumpCookie(ServerConfig.getBaseUrl() + "/m", "custInfo");
        }

        mVgProgressLayout.setVisibility(View.VISIBLE);

        RequestBuilder rb = ApiClient.getInstance().newBuilder(url);

        rb.addHeader("User-Agent", Utils.getUserAgent());
        rb.addParam("appMarketCd", "20");
        rb.addParam("sctCd", "20");

        return rb;
    }
    // 테스트 서버 타입 3일 때만 별도 URL 사용
    private String getServiceUrl(ServerConfig.ShortcutUrlType shortUrlType)
    {
        // The preference defaults to 0. For example, 3 selects getDevUrl, while 0, 1 or 2 select
        // getUrl.
        int testServerNo = APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_TEST_SERVER, 0);
        return testServerNo == 3 ? shortUrlType.getDevUrl() : shortUrlType.getUrl();
    }
    /**
     * Fetches the push consent, login state, SMS consent, terms text and terms URL; the response
     * is handled by processSettingResponse2.
     */
    private void requestSettingInfo() {
        if (AppConfig.DEBUG) {
            APPlication.getInstance().dumpCookie(ServerConfig.getBaseUrl() + "/m", "custInfo");
        }

        mVgProgressLayout.setVisibility(View.VISIBLE);

        // for MKT
        RequestBuilder rb = ApiClient.getInstance().newBuilder(getServiceUrl(ServerConfig.ShortcutUrlType.SETTING_SET));

        rb.addHeader("User-Agent", Utils.getUserAgent());
        rb.addParam("appMarketCd", "20");
        rb.addParam("sctCd", "10");

        rb.addParam("pushMsgRcvYn", "Y");

        ApiRequest req = rb.build(RequestSettingBean.class);
        req.setListener((p.b_2<RequestSettingBean>) body -> onSettingInitSuccess(body));
        req.setErrorListener((u error) -> onSettingInitFailed(error));
        req.execute();
    }

    private void onSettingInitSuccess(RequestSettingBean body) {
        mVgProgressLayout.setVisibility(View.GONE);
        processSettingResponse2(body);
    }

    private void onSettingInitFailed(u error) {
        Logger.debug(TAG, "VolleyError error = " + error);
        mVgProgressLayout.setVisibility(View.GONE);
        showNetError2(error);
    }

    private void processSettingResponse2(RequestSettingBean body) {
        Logger.debug(TAG, "processSettingResponse()");
        Logger.debug(TAG, String.valueOf(body));

        // On failure the settings stay disabled, so the push switch remains hidden; E008 leads to
        // the login redirect dialog, and other errors to the network error dialog.
        if ((body == null) || (body.body == null) || (body.body.loginYn == null) ||
                (!body.isSuccess())) {
            if (body != null && body.body != null && body.header.errorCode.equals("E008")) {
                mLogin = false;
                mLoginId = null;

                if (Utils.isActivityAlive((Activity) mContext)) {
                    c_2.a_2 ab = new c_2.a_2(this);
                    ab.g(R.string.setting_login_needed);
                    ab.d(false);
                    ab.n(R.string.ok, (DialogInterface di, int i) -> onLoginRedirectConfirmed(di, i));
                    ab.a().show();
                }
            } else {
                if (body != null) {
                    Logger.debug(TAG, String.format("errorCode : %s, errorMsg : %s",
                            body.header.errorCode, body.header.errorMsg));
                } else {
                    Logger.info(TAG, String.format("Server response is null"));
                }

                showNetError2(new u());
            }

            // 로그인 레이아웃을 갱신함
            refreshLoginLayout();

            return;
        }

        // Missing push or login values also leave the settings disabled, after a network error
        // dialog.
        if (TextUtils.isEmpty(body.body.pushMsgRcvYn) || TextUtils.isEmpty(body.body.loginYn)) {
            Logger.info(TAG, "null value : " + body.body.pushMsgRcvYn + ", " + body.body.loginYn);
            showNetError2(new u());
            return;
        }

        mPush = body.body.pushMsgRcvYn.equalsIgnoreCase("Y");
        mLogin = body.body.loginYn.equals("Y");
        mLoginId = body.body.loginId;

        // 생체 인증 동의 팝업 요청이 있고 사용 가능할 때만 동의 팝업, 그 외에는 첫 실행 팝업
        if ((!BiometricUtils.isBiometricSupported(this) && mLogin) || (!BiometricUtils.hasEnrolledBiometrics(this) && mLogin)
                || (!mTouchIdPopup && mLogin)) {
            showFirstLaunchPopup();
        } else {
            showBioAgreePopup();
        }

        // The push consent is sent to TMS only when the TMS flag disagrees with the server value.
        boolean tmsPush = TMS.getInstance(mContext).getMktFlag().equalsIgnoreCase("Y");
        if (mPush != tmsPush) {
            setTmsMarketingFlag(mPush);
        }

        if (!mLogin) {
            mLoginId = null;
        }

        Logger.info(TAG,"processSettingResponse svcEvtRcvAgrInfo " + body.body.svcEvtRcvAgrInfo);
        setTermsAgreeText(body.body.svcEvtRcvAgrInfo);
        Logger.info(TAG,"processSettingResponse smsRcvAgrYn " + body.body.smsRcvAgrYn);
        mSms = (!TextUtils.isEmpty(body.body.smsRcvAgrYn)
                        && body.body.smsRcvAgrYn.equalsIgnoreCase("Y"));


        int nTestServerType = APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_TEST_SERVER, 0);
        // Without a terms path the button is hidden, but an earlier mTermsUrl is kept.
        if (!TextUtils.isEmpty(body.body.apiSvcEvtEntrPopUrl)) {
            findViewById(R.id.action_terms).setVisibility(View.VISIBLE);
            mTermsUrl = ServerConfig.getServerUrl(nTestServerType) + body.body.apiSvcEvtEntrPopUrl;
        } else {
            findViewById(R.id.action_terms).setVisibility(View.GONE);
        }

        // 로그인 레이아웃을 갱신함
        refreshLoginLayout();

        // 푸시 스위치의 on/off 값을 변경함
        refreshPushSwitch();

        // 설정 enable/disable 시킴
        setSettingEnabled(true);
    }

    /**
     * Asks the main screen to start login, then closes; the two redirect handlers below do the
     * same.
     */
    private void onSettingLoginConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent it = new Intent("BR_MAIN");
        it.putExtra("BR_MAIN_EXTRA_GETLOGIN", "BR_MAIN_EXTRA_GETLOGIN");
        mContext.sendBroadcast(it, "com.example.shop.mypermission");

        finish();
    }

    /**
     * The overlay stays up until a BR_SETTING broadcast, such as the reset result, hides it.
     */
    private void onResetBioConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();

        mVgProgressLayout.setVisibility(View.VISIBLE);

        Intent it = new Intent("BR_MAIN");
        it.putExtra("BR_MAIN_EXTRA_RESET_BIO", "BR_MAIN_EXTRA_RESET_BIO");
        sendBroadcast(it, "com.example.shop.mypermission");
    }

    private void onInitLoginRedirect(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent it = new Intent("BR_MAIN");
        it.putExtra("BR_MAIN_EXTRA_GETLOGIN", "BR_MAIN_EXTRA_GETLOGIN");
        mContext.sendBroadcast(it, "com.example.shop.mypermission");

        finish();
    }

    private void onLoginRedirectConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent it = new Intent("BR_MAIN");
        it.putExtra("BR_MAIN_EXTRA_GETLOGIN", "BR_MAIN_EXTRA_GETLOGIN");
        mContext.sendBroadcast(it, "com.example.shop.mypermission");

        finish();
    }

    /**
     * The overlay stays up until the logout result arrives by broadcast, which then closes the
     * screen.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();

        mVgProgressLayout.setVisibility(View.VISIBLE);

        Intent it = new Intent("BR_MAIN");
        it.putExtra("BR_MAIN_EXTRA_LOGOUT_REQ", "BR_MAIN_EXTRA_LOGOUT_REQ");
        sendBroadcast(it, "com.example.shop.mypermission");
    }

    /**
     * One-shot: the flag is cleared once the dialog is shown, so later settings responses do not
     * show it again unless a new broadcast sets the flag.
     */
    private void showBioAgreePopup() {
        if(!mTouchIdPopup) {
            return;
        }

        c_2.a_2 ab = new c_2.a_2(this);
        ab.q(getString(R.string.title_info));
        ab.g(R.string.msg_agree_bio);
        ab.d(false);
        ab.n(R.string.action_yes, (di, i) -> onEnableBioConfirmed(di, i));
        ab.i(R.string.action_no, (di, i) -> onEnableBioCancelled(di, i));
        ab.a().show();

        mTouchIdPopup = false;
    }

    /**
     * Either answer shows the first-launch popup when it applies and sends the biometric flag to
     * the server, on here and off below.
     */
    private void onEnableBioConfirmed(DialogInterface di, int i) {
        di.dismiss();
        // Bio Login On
        showFirstLaunchPopup();
        requestBioLogin(true);
    }

    private void onEnableBioCancelled(DialogInterface di, int i) {
        di.dismiss();
        showFirstLaunchPopup();

        // Bio Login Off
        requestBioLogin(false);
    }

    private void showFirstLaunchPopup() {
        // Shown only while the first-time preference is true (true when unset) and push consent is
        // off.
        if (APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_LAUNCH_FIRSTTIME, Boolean.TRUE).booleanValue() && !mPush) {
            new FirstLaunchPopup().show(mContext);
        }
    }
}
