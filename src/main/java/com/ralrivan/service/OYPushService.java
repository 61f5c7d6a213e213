/*
 * Receives Firebase push messages and tokens on top of the TMS SDK's FCM service, and configures
 * that SDK. initTms builds network, notification and badge settings and registers them with TMS.
 * onMessageReceived drops null and AppsFlyer uninstall-tracking messages and logs payloads in
 * debug builds. It then hands Braze pushes to Braze, and sends every other push to PushHandler and
 * then to the TMS base class. onNewToken passes a new token to TMS, then to the app's server
 * through registerToken, and then to AppsFlyer.
 */
package com.ralrivan.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.braze.push.BrazeFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralrivan.APPlication;
import com.ralrivan.R;
import com.ralrivan.config.Api.ApiEndpoint;
import com.ralrivan.config.AppConfig;
import com.ralrivan.module.network.request.RequestBean;
import com.ralrivan.network.client.ApiClient;
import com.ralrivan.module.push.PushHandler;
import com.ralrivan.module.push.TMSNotificationClickReceiver;
import app.common.AppUtils;
import app.logging.AppLogger;
import app.prefs.PreferenceKey;
import com.tms.sdk.DefaultDialog;
import com.tms.sdk.TMS;
import com.tms.sdk.common.util.BadgeConfig;
import com.tms.sdk.common.util.NetworkConfig;
import com.tms.sdk.common.util.NotificationConfig;
import com.tms.sdk.push.FCMPushService;

public class OYPushService extends FCMPushService {
    private final static String TAG = OYPushService.class.getSimpleName();

    /**
     * Registers the app with the TMS push SDK (as the older launcher did at start): how a push is
     * shown, and that a tap on it goes to TMSNotificationClickReceiver. APPlication calls it.
     */
    public static void initTms(Context context) {
        NetworkConfig networkConfig = new NetworkConfig.Builder()
                .setTimeout(2500)
                .setRetryCount(1)
                .setBackoffMultiplier(1.0F)
                .create();

        // Tapping a notification sends action "clickAction" to TMSNotificationClickReceiver, and
        // the channel name comes from app resources.
        NotificationConfig notificationConfig = new NotificationConfig.Builder()
                .setColor(ContextCompat.getColor(context, R.color.title_font_color))
                .setExpandable( true, "" )
                .setRing( true )
                .setVibrate( true )
                .setGroupable( true )
                .setStackable( true )
                .setWakeLockScreen( true )
                .setLargeIcon( R.drawable.ic_big_push )
                .setClickListener( "clickAction", TMSNotificationClickReceiver.class )
                .setChannelName( context.getString(R.string.default_notification_channel_name) )
                .setChannelDescription( "" )
                .setCanModifyChannelByUser( false )
                .setPopupActivity( DefaultDialog.class )
                .setShowPopupActivity( false, true )
                .setDoNotDisturb( false )
                .create();

        // Badges appear on notifications but not on the launcher icon.
        BadgeConfig badgeConfig = new BadgeConfig.Builder()
                .setNotificationBadgeEnabled( true )
                .setLauncherBadgeEnabled( false )
                .setLauncherBadgeAutoUpdateEnabled( true )
                .setLauncherBadgeAutoClearEnabled( true )
                .create();

        // Passes the application context, so the SDK gets a context that lives as long as the app,
        // whatever kind of Context the caller supplied.
        new TMS.Builder()
            .setDebugEnabled(false)
            .setDebugTag("TAG")
            .setPrivateEnabled( false )
            .setFirebaseSenderId( "YOUR_FIREBASE_SENDER_ID" )
            .setServerAppKey( "YOUR_TMS_APP_KEY" )
            .setServerUrl( "https://pmsg.store.example/msg-api/" )
            .setNetworkConfig( networkConfig )
            .setNotificationConfig( notificationConfig )
            .setBadgeConfig( badgeConfig )
            .build(context.getApplicationContext());
    }

    // Notifies the main screen that a new push has been received
    private void sendNewPushBroadcast(PushHandler.PushCallback pushCallback) {
        // The extra's key and value are the same string, so a receiver only needs to check that
        // the key is present.
        Intent intent = new Intent("BR_MAIN");
        intent.putExtra("BR_MAIN_NEW_PUSH_RECEIVED", "BR_MAIN_NEW_PUSH_RECEIVED");

        // Only receivers that hold com.ralrivan.mypermission and listen for action BR_MAIN get
        // this broadcast.
        sendBroadcast(intent, "com.ralrivan.mypermission");
    }

    /**
     * Called only when AppConfig.DEBUG is set, so payload contents reach the log only in debug
     * builds.
     */
    private void logNotification(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            AppLogger.debug(TAG, "[Notification] title = " + remoteMessage.getNotification().getTitle());
            AppLogger.debug(TAG, "[Notification] body = " + remoteMessage.getNotification().getBody());
            AppLogger.debug(TAG, "[Notification] toString = " + remoteMessage.getNotification().toString());
        }else{
            AppLogger.debug(TAG, "Notification is null");
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {
            AppLogger.debug(TAG, "[Data] message" + " = " + remoteMessage.getData());

            // The short data keys s, t, i and l are read as title, text, image URL and link URL,
            // and a missing key logs as null.
            String title = remoteMessage.getData().get("s");
            String text = remoteMessage.getData().get("t");
            String imageUrl = remoteMessage.getData().get("i");
            String redirectUrl = remoteMessage.getData().get("l");

            AppLogger.debug(TAG, "[Data] title = " + title);
            AppLogger.debug(TAG, "[Data] text = " + text);
            AppLogger.debug(TAG, "[Data] image url = " + imageUrl);
            AppLogger.debug(TAG, "[Data] link url = " + redirectUrl);
        }else{
            AppLogger.debug(TAG, "Data is null");
        }
    }


    /**
     * Sends the push token to the app's server as the pushId parameter, with the app's User-Agent
     * header. The result is only logged, and no call is retried.
     */
    public static void registerToken(String token) {
        try {
            AppLogger.debug(TAG, "sendTokenToServer() token: " + token);

            // A missing or empty device ID returns early, so a token that arrives before one is
            // stored is not sent by this call.
            if(TextUtils.isEmpty((String) APPlication.getInstance().getPreference().getValue(PreferenceKey.PREFERENCE_DEVICE_ID, ""))){
                return;
            }

            // push id 서버 전송
            ApiEndpoint endpoint = ApiEndpoint.PUSHID_SET;
            String url = endpoint.getUrl();

            // 서버 체크 설정 되었을 때 서버 변경
            if((Integer) APPlication.getInstance().getPreference().getValue(PreferenceKey.PREFERENCE_TEST_SERVER, 0) == 3){
                // Only the test-server value 3 switches to the test URL, and any other value,
                // including the default 0, keeps the normal URL.
                url = endpoint.getTestUrl();
            }

            // The reply is parsed as a plain RequestBean, and a null reply or one whose isSuccess
            // is false is logged as a failure.
            ApiClient.getInstance().request(url)
                    .header("User-Agent", AppUtils.INSTANCE.getUserAgent())
                    .param("pushId", token)
                    .responseType(RequestBean.class)
                    .onSuccess(response -> {
                        if (response == null || !response.isSuccess()) {
                            AppLogger.warn(TAG, "sendTokenToServer() failed");
                        } else {
                            AppLogger.debug(TAG, "sendTokenToServer() success");
                        }
                    }).onError(error -> {
                AppLogger.warn(TAG, "sendTokenToServer() VolleyError error = " + error);
            }).execute();
        } catch (Exception e) {
            // Any exception, including a ClassCastException from the preference casts, is printed
            // here and never reaches onNewToken.
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logging runs before the null check, and string concatenation turns a null message into
        // the text "null".
        AppLogger.debug(TAG, "onMessageReceived()" + remoteMessage);

        if(remoteMessage == null) {
            AppLogger.error(TAG, "remoteMessage is null");
            return;
        }

        // af uninstall check
        if(remoteMessage.getData().containsKey("af-uinstall-tracking")) {
            // Uninstall-tracking messages return here, so they reach neither Braze, PushHandler
            // nor the TMS base class.
            return;
        }

        // debug
        if(AppConfig.DEBUG) {
            logNotification(remoteMessage);
        }

        // braze message check
        if (BrazeFirebaseMessagingService.isBrazePushNotification(remoteMessage)) {
            // In this case, the Remote Message is a uniquely identified Braze push notification.
            BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage);
        } else {
            // In this case, the Remote Message is a Firebase Cloud Message.
            PushHandler.INSTANCE.onPushReceived(getApplicationContext(), pushCallback -> sendNewPushBroadcast(pushCallback));

            // Reached only for pushes that are not from Braze, so TMS never sees Braze messages,
            // and it runs after PushHandler has been notified.
            super.onMessageReceived(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        // super runs first, so the TMS SDK gets the token before the app's server and AppsFlyer
        // do.
        super.onNewToken(token);
        AppLogger.debug(TAG, "onNewToken token " + token);

        // AppsFlyer 토큰 업데이트
        if(!TextUtils.isEmpty(token)) {
            // An empty token goes only to the base class and is not sent to the server or to
            // AppsFlyer.
            registerToken(token);

            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        }
    }
}
