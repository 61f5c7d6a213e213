/*
 * Receives push messages and token updates from Firebase through the push SDK's service. Each
 * incoming message first triggers a new-push check, whose callback broadcasts to the main screen.
 * AppsFlyer uninstall-tracking messages stop there, and the rest go to the SDK for display. A new
 * token is sent to the app server for the logged-in user and to AppsFlyer.
 */
package com.ralrivan.push;

import android.content.Intent;
import android.text.TextUtils;

import core.base.config.UrlUtils;
import core.base.network.client.ApiClient;
import core.base.network.client.request.ApiCall;
import core.base.network.client.request.ApiRequest;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;
import com.ralrivan.comm.bean.RequestBean;
import com.ralrivan.common.APPlication;
import com.ralrivan.util.Utils;
import app.logging.AppLogger;
import com.tms.sdk.push.FCMPushService;

public class TMSPushService extends FCMPushService {

    private static final String logTag = TMSPushService.class.getSimpleName();

    /**
     * Sends nothing without a stored user ID. Site index 3 uses the secondary URL of the same API.
     * The token goes as pushId, with the app user agent as a header. The call is asynchronous and
     * only logs its result. Any exception while building it is printed and swallowed.
     */
    public static void sendTokenToServer2(final String token) {
        try {
            AppLogger.debug(logTag, "sendTokenToServer() token: " + token);

            if (TextUtils.isEmpty(APPlication.getInstance().getAppManager().getUserId())) {
                return;
            }
            String urlToTokenSend = UrlUtils.Api.PUSHID_SET.getUrl();
            final int siteIndex = APPlication.getInstance()
                    .getAppManager()
                    .getSiteIndex();
            // 사이트 인덱스가 3이면 별도 등록 URL 사용
            if (siteIndex == 3) {
                urlToTokenSend = UrlUtils.Api.PUSHID_SET.getSecondaryUrl();
            }
            final ApiRequest request = ApiClient.getInstance()
                    .newRequest(urlToTokenSend);
            request.addHeader("User-Agent", Utils.getUserAgent());
            request.addParam("pushId", token);

            final ApiCall<RequestBean> call = request.build(RequestBean.class);
            call.setListener(resultBean -> {
                if (resultBean != null && resultBean.isSuccess()) {
                    //발송 성공
                    AppLogger.debug(logTag, "sendTokenToServer() success");
                } else {
                    //발송 실패
                    AppLogger.warn(logTag, "sendTokenToServer() failed");
                }
            });
            call.setErrorListener(error -> {
                AppLogger.warn(logTag, "sendTokenToServer() VolleyError error = " + error);
            });
            call.send();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The check runs for every message, uninstall-tracking ones included. Its callback sends a
        // BR_MAIN broadcast limited to holders of the custom permission.
        PushNotifier.INSTANCE.checkNewPush(getApplicationContext(), isSuccess -> {
            Intent intent = new Intent("BR_MAIN");
            intent.putExtra("BR_MAIN_NEW_PUSH_RECEIVED",
                    "BR_MAIN_NEW_PUSH_RECEIVED");
            sendBroadcast(intent, "com.ralrivan.mypermission");
        });
        // Uninstall-tracking pushes return before the base class, so they never reach notification
        // handling.
        if (remoteMessage.getData()
                .containsKey("af-uinstall-tracking")) {
            return;
        }
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppLogger.debug(logTag, "onNewToken token " + token);
        // A blank token is dropped before either the server or AppsFlyer is told, though the base
        // class has already received it.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        sendTokenToServer2(token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }
}
