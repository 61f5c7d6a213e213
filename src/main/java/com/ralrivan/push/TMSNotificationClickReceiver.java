/*
 * Opens the main screen when the user taps a push notification handled by the push SDK's receiver.
 * After the base onReceive runs, the intent extras become a PushMsg. Tracker-enabled builds log
 * its fields, a message with notification text launches MainActivity with its link, and the SDK is
 * then asked to mark messages read.
 */
package com.ralrivan.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import core.base.config.DebugFlags;
import core.base.config.UrlUtils;

import com.ralrivan.common.APPlication;
import com.ralrivan.main.MainActivity;
import app.logging.AppLogger;
import com.tms.sdk.bean.PushMsg;
import com.tms.sdk.push.NotificationReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class TMSNotificationClickReceiver extends NotificationReceiver {

    private static final String logTag = TMSNotificationClickReceiver.class.getSimpleName();

    /**
     * The link is read with get, which throws if the data has no l key. The exception is printed,
     * and the text line is then not logged.
     */
    private void logPushData(PushMsg message) {
        if (message != null) {
            try {
                final JSONObject jData = new JSONObject(message.data);
                AppLogger.debug(logTag, "[Data] message = " + message.notiMsg);
                AppLogger.debug(logTag, "[Data] title = " + message.notiTitle);
                AppLogger.debug(logTag, "[Data] image url = " + message.notiImg);
                AppLogger.debug(logTag, "[Data] link url = " + jData.get("l"));
                AppLogger.debug(logTag, "[Data] text = " + message.message);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Data that is not valid JSON throws, and nothing is started. optString gives an empty string
     * for a missing l key, so no push URL extra is added. A link not starting with http is treated
     * as relative and gets the base URL for the current site index in front, e.g. /event becomes
     * base plus /event; the http check also covers https.
     */
    private static void openMainWithPush(Context context, PushMsg message) {
        try {
            final JSONObject jData = new JSONObject(message.data);
            Intent intent = new Intent(context, MainActivity.class);
            Object obj = jData.optString("l");
            String link = obj.toString();
            if (!TextUtils.isEmpty(link)) {
                final String mallUrl = UrlUtils.getBaseUrl(
                        APPlication.getInstance().getAppManager().getSiteIndex());
                // 전체 url이면 그대로 사용
                if (!link.startsWith("http")) {
                    link = mallUrl + link;
                }
                intent.putExtra("INTENT_EXTRA_PUSHURL", link);
            }
            // 기존거 죽이고 새로 만드는데
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // On API 24 to 27 the intent carries only CLEAR_TOP and SINGLE_TOP. Every other
                // API level also adds NEW_TASK and MULTIPLE_TASK.
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // No extras means no payload: nothing is opened, and the read request below is skipped
        // too.
        if (intent.getExtras() == null) {
            AppLogger.error(logTag, "Push 페이로드 is null");
            return;
        }
        if (DebugFlags.IS_WEB_TRACKER_ENABLED) {
            logPushData(new PushMsg(intent.getExtras()));
        }
        if (intent.getExtras() != null) {
            final PushMsg message = new PushMsg(intent.getExtras());
            // Only notifications with message text open the main screen. A blank one is logged as
            // a warning.
            if (!TextUtils.isEmpty(message.notiMsg)) {
                openMainWithPush(context, message);
            } else {
                AppLogger.warn(logTag, "PushMsg = " + message.notiMsg);
            }
        }
        // Runs for every payload that reaches this point, whether or not the screen was opened.
        // The result is only logged.
        requestReadMsg((isSuccess, errorCode) -> {
            AppLogger.log("response " + isSuccess + " / " + errorCode.toString());
        });
    }
}
