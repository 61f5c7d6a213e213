// Stand-in for the result callback of the TMS push SDK's requests (not served by any registry): a result code
// ("000" on success) and the request's answer as JSON.
package com.tms.sdk.api;

import org.json.JSONObject;

public interface APICallback {
    void response(String code, JSONObject json);
}
