// Stand-in for com.tms.sdk.push.NotificationReceiver of the TMS push SDK (not served by any registry): the base
// of the app's receiver for a tap on a TMS message. It keeps the tapped message; requestReadMsg marks that
// message read in the TMS stand-in's store ("000" with its id, "905" when there is no message id).
package com.tms.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tms.sdk.TMS;
import com.tms.sdk.api.APICallback;
import com.tms.sdk.bean.PushMsg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class NotificationReceiver extends BroadcastReceiver {
    private Context context;
    private PushMsg pushMsg;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.pushMsg = new PushMsg(intent.getExtras());
    }

    public void requestReadMsg(APICallback callback) {
        JSONObject json = new JSONObject();
        String code = "905";
        if (context != null && pushMsg != null && pushMsg.msgId != null) {
            SharedPreferences prefs = TMS.getInstance(context).prefs();
            Set<String> read = new HashSet<>(prefs.getStringSet("readMsgIds", new HashSet<>()));
            read.add(pushMsg.msgId);
            prefs.edit().putStringSet("readMsgIds", read).apply();
            code = "000";
            try {
                json.put("msgId", pushMsg.msgId);
            } catch (JSONException ignored) {
                // put with a non-null name and a string value does not throw
            }
        }
        if (callback != null) callback.response(code, json);
    }
}
