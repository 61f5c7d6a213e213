// Stand-in for com.tms.sdk.api.request.SetConfig of the TMS push SDK (not served by any registry): sets the
// message and marketing flags ("Y"/"N") of this device. The flags are kept by the TMS stand-in (getMktFlag
// reads them back); no TMS server is called. Codes: "000" done, "904" TMS not built yet (no server), "905" a
// flag that is not Y or N.
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.TMS;
import com.tms.sdk.api.APICallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SetConfig {
    private final Context context;

    public SetConfig(Context context) {
        this.context = context;
    }

    public void request(String msgFlag, String mktFlag, APICallback callback) {
        TMS tms = TMS.getInstance(context);
        JSONObject json = new JSONObject();
        String code;
        if (!tms.isRegistered()) {
            code = "904";
        } else if (!isFlag(msgFlag) || !isFlag(mktFlag)) {
            code = "905";
        } else {
            tms.prefs().edit().putString("msgFlag", msgFlag).putString("mktFlag", mktFlag).apply();
            code = "000";
            try {
                json.put("msgFlag", msgFlag).put("mktFlag", mktFlag);
            } catch (JSONException ignored) {
                // put with a non-null name and a string value does not throw
            }
        }
        if (callback != null) callback.response(code, json);
    }

    private static boolean isFlag(String flag) {
        return "Y".equals(flag) || "N".equals(flag);
    }
}
