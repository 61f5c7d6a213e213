/*
 * Receives the notification broadcast from the TMS push SDK and turns it into an app launch. After
 * the SDK's own onReceive, the intent extras are wrapped in a PushMsg, logged in debug builds,
 * and, when the message has notification text, used to open MainActivity with the push link as an
 * extra. The link comes from the "l" key of the JSON in pushMsg.data. Each message that had extras
 * is then reported as read through requestReadMsg.
 */
package com.ralrivan.module.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ralrivan.config.AppConfig;
import app.logging.AppLogger;
import com.tms.sdk.bean.PushMsg;
import com.tms.sdk.push.NotificationReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import app.url.ServerUrls;

public class TMSNotificationClickReceiver extends NotificationReceiver  {
    private static final String TAG = TMSNotificationClickReceiver.class.getSimpleName();

    private void logPushData(PushMsg pushMsg) {

        if (pushMsg != null) {
            try {
                // Null or empty data is replaced by "{}" so parsing still succeeds and
                // optString("l") yields an empty string.
                JSONObject data = new JSONObject(TextUtils.isEmpty(pushMsg.data) ? "{}" : pushMsg.data);
                AppLogger.debug(TAG, "[Data] message = " + pushMsg.notiMsg);
                AppLogger.debug(TAG, "[Data] title = " + pushMsg.notiTitle);
                AppLogger.debug(TAG, "[Data] image url = " + pushMsg.notiImg);
                AppLogger.debug(TAG, "[Data] link url = " + data.optString("l"));
                AppLogger.debug(TAG, "[Data] text = " + pushMsg.message);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void startMainActivity(Context context, PushMsg pushMsg) {
        try {
            // A push without data or without a link ("l") opens the launcher on its home page.
            JSONObject data = new JSONObject(TextUtils.isEmpty(pushMsg.data) ? "{}" : pushMsg.data);

            Intent intent = new Intent().setClassName(context, "com.ralrivan.presentation.home.MainActivity");
            String link = data.optString("l");
            if(!TextUtils.isEmpty(link)){
                // A relative link gets the base URL in front, e.g. "/event/1" becomes base +
                // "/event/1"; a link starting with "http", https included, is kept unchanged.
                String testUrl = ServerUrls.INSTANCE.getBaseUrl();
                String url = testUrl + link;
                url = link.startsWith("http") ? link : url;
                intent.putExtra("INTENT_EXTRA_PUSHURL", url);
            }

            // Levels 24 to 27 start MainActivity with CLEAR_TOP and SINGLE_TOP only; every other
            // level also adds NEW_TASK and MULTIPLE_TASK.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P ) {//android 7.0 ~ 8.1
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }else{
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            context.startActivity(intent);
        } catch (JSONException e) {
            // Malformed data JSON lands here before startActivity, so the tap opens nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Without extras no PushMsg can be built, so the method returns early and requestReadMsg
        // is skipped as well.
        if(intent.getExtras() == null){
            AppLogger.error(TAG, "Push 페이로드 is null");
            return;
        }

        if(AppConfig.debug){
            logPushData(new PushMsg(intent.getExtras()));
        }

        if(intent.getExtras() != null){
            PushMsg pushMsg = new PushMsg(intent.getExtras());
            // Only messages with non-empty notiMsg open the app; the rest are just logged as
            // warnings.
            if(!TextUtils.isEmpty(pushMsg.notiMsg)){
                startMainActivity(context, pushMsg);
            }else{
                AppLogger.warn(TAG, "PushMsg = " + pushMsg.notiMsg);
            }
        }

        // Reached for every message with extras, whether or not an activity was started.
        requestReadMsg((errorCode, result) -> {
            //읽음 처리 결과 확인
            AppLogger.log("response " + errorCode + " / " + result.toString());
        });

    }
}
