/*
 * Receives FCM messages and token refreshes. An incoming message is dropped if it is an AppsFlyer
 * uninstall-tracking ping, handed to Braze if Braze recognises it, and otherwise passed to the TMS
 * SDK after a callback is set that sends a "BR_MAIN" broadcast. A new token goes to the TMS SDK,
 * then to the app server through sendTokenToServer2, then to AppsFlyer. The server call is static,
 * builds a Volley request whose reply is read only through the RequestBean header, and only logs
 * the outcome.
 */
package com.ralrivan.module.push;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;

import com.appsflyer.AppsFlyerLib;
import com.braze.push.BrazeFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralrivan.APPlication;
import com.ralrivan.config.AppConfig;
import com.ralrivan.config.ServerConfig;
import com.ralrivan.data.api.ApiClient;
import com.ralrivan.data.api.request.ApiRequest;
import com.ralrivan.data.api.request.RequestBuilder;
import com.ralrivan.module.network.request.RequestBean;
import com.ralrivan.util.Utils;
import app.logging.AppLogger;
import app.prefs.PreferenceKey;
import com.tms.sdk.push.FCMPushService;

public class TMSPushService extends FCMPushService {
    private static final String TAG = TMSPushService.class.getSimpleName();

    /**
     * 푸시 메시지 새로 도착한걸 앱에 알린다
     */
    private void notifyNewPushReceived(PushHandler.PushCallback pushCallback) {
        // Passing a permission to sendBroadcast limits delivery to receivers that hold
        // "com.ralrivan.mypermission"; the extra uses the same string as key and value.
        Intent intent = new Intent("BR_MAIN");
        intent.putExtra("BR_MAIN_NEW_PUSH_RECEIVED", "BR_MAIN_NEW_PUSH_RECEIVED");
        sendBroadcast(intent, "com.ralrivan.mypermission");
    }

    private void logRemoteMessage(RemoteMessage remoteMessage) {
        // Debug-only dump; the data keys are single letters, logged as s title, t text, i image
        // and l link, the same "l" the click receiver turns into a page URL.
        if (remoteMessage.getNotification() != null) {
            AppLogger.debug(TAG, "[Notification] title = " + remoteMessage.getNotification().getTitle());
            AppLogger.debug(TAG, "[Notification] body = " + remoteMessage.getNotification().getBody());
            AppLogger.debug(TAG, "[Notification] toString = " + remoteMessage.getNotification().toString());
        } else {
            AppLogger.debug(TAG, "Notification is null");
        }
        if (remoteMessage.getData() != null) {
            AppLogger.debug(TAG, "[Data] message = " + remoteMessage.getData());
            AppLogger.debug(TAG, "[Data] title = " + remoteMessage.getData().get("s"));
            AppLogger.debug(TAG, "[Data] text = " + remoteMessage.getData().get("t"));
            AppLogger.debug(TAG, "[Data] image url = " + remoteMessage.getData().get("i"));
            AppLogger.debug(TAG, "[Data] link url = " + remoteMessage.getData().get("l"));
        } else {
            AppLogger.debug(TAG, "Data is null");
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLogger.debug(TAG, "onMessageReceived()" + remoteMessage);

        if (remoteMessage == null) {
            AppLogger.error(TAG, "remoteMessage is null");
            return;
        }

        // The return comes before the debug logging, so uninstall-tracking pings never show up in
        // the logs.
        boolean isAppsFlyFunc = remoteMessage.getData().containsKey("af-uinstall-tracking");

        // AppsFlyer 앱 삭제 측정용 메시지는 처리하지 않는다
        if(isAppsFlyFunc){
            return;
        }

        if (AppConfig.debug) {
            logRemoteMessage(remoteMessage);
        }

        // Braze messages skip the TMS path entirely, so the BR_MAIN callback is only set up for
        // non-Braze messages.
        if(BrazeFirebaseMessagingService.isBrazePushNotification(remoteMessage)){
            BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage);
        }else{
            // Set anew for every non-Braze message right before the SDK handler runs; its only
            // effect is notifyNewPushReceived.
            PushHandler.INSTANCE.setPushCallback(getApplicationContext(), pushCallback -> {
                notifyNewPushReceived(pushCallback);
            });
            super.onMessageReceived(remoteMessage);
        }


    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppLogger.debug(TAG, "onNewToken token " + token);

        // super.onNewToken still runs for an empty token, but the server and AppsFlyer updates are
        // skipped.
        if(TextUtils.isEmpty(token)) return;

        // 디바이스 토큰을 서버로 보낸다
        sendTokenToServer2(token);

        // AppsFlyer 앱 삭제 측정용 토큰 갱신
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);

    }



    /**
     * FCM 토큰을 서버에 전송한다
     */
    public static void sendTokenToServer2(String token) {
        // Static, so it can be called with any token outside the service; with no stored device id
        // it returns silently and nothing is sent.
        try {
            AppLogger.debug(TAG, "sendTokenToServer() token: " + token);

            final String deviceId = APPlication.getInstance().getPrefs().getString(PreferenceKey.PREFERENCE_DEVICE_ID, "");
            if(TextUtils.isEmpty(deviceId)) return;

            String url = ServerConfig.ShortcutUrlType.PUSHID_SET.getUrl();


            // A stored test-server value of 3 selects PUSHID_SET's test URL; the default 0 and any
            // other value keep the normal URL.
            int testServer = APPlication.getInstance().getPrefs().getInt(PreferenceKey.PREFERENCE_TEST_SERVER, 0).intValue();
            if(testServer == 3){
                url = ServerConfig.ShortcutUrlType.PUSHID_SET.getTestUrl();
            }

            RequestBuilder requestBuilder = ApiClient.getInstance().newRequest(url);
            requestBuilder.addHeader("User-Agent", Utils.getUserAgent());
            requestBuilder.addParam("pushId", token);

            // The reply is parsed as a bare RequestBean, so only the header counts: errorCode
            // "0000" logs success, while a null reply or any other code logs a warning.
            ApiRequest request = requestBuilder.build(RequestBean.class);
            request.setSuccessListener((Response.Listener<RequestBean>) response -> {
                if (null == response || !response.isSuccess()) {
                    AppLogger.warn(TAG, "sendTokenToServer() failed");
                } else {
                    AppLogger.debug(TAG, "sendTokenToServer() success");
                }
            });

            // Network errors are only logged; this method does not retry.
            request.setErrorListener(error -> {
                AppLogger.warn(TAG, "sendTokenToServer() VolleyError error = " + error);
            });
            request.execute();
        } catch (Exception e) {
            // Any exception while building or sending is swallowed, so callers never see a
            // failure.
            e.printStackTrace();
        }
    }
}
