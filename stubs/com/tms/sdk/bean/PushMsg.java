// Stand-in for com.tms.sdk.bean.PushMsg of the TMS push SDK (not served by any registry): one TMS message read
// from the extras of a push (the FCM data keys "i", "notiTitle", "notiMsg", "notiImg", "message", "d").
package com.tms.sdk.bean;

import android.os.Bundle;

public class PushMsg {
    public String msgId;
    public String notiTitle;
    public String notiMsg;
    public String notiImg;
    public String message;
    /** The message's own data, a JSON object as text (the app reads its link from "l"). */
    public String data;

    public PushMsg(Bundle extras) {
        if (extras == null) return;
        msgId = extras.getString("i");
        notiTitle = extras.getString("notiTitle");
        notiMsg = extras.getString("notiMsg");
        notiImg = extras.getString("notiImg");
        message = extras.getString("message");
        data = extras.getString("d");
    }
}
